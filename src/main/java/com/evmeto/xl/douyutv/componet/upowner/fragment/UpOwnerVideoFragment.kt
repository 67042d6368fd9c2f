/*
 * Shows one uploader's videos as a grid, filled page by page through
 * UpOwnerVideoFragmentPresenter. Factory.newInstance puts the uploader id and list type into the
 * arguments, and onCreate reads them and builds the grid presenter and adapter. onFragmentAttached
 * must run before initData, because initData dereferences the presenter it creates. Results come
 * back through showData or appendData, which append to the shared ArrayObjectAdapter and update
 * the grid's load-more state. Back and first-row Up keys are passed to the host through
 * VideoFragmentAdapter.
 */
package com.evmeto.xl.douyutv.componet.upowner.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.evmeto.lib.utils.DensityUtils
import com.evmeto.xl.douyutv.base.BaseGridLazyFragment
import com.evmeto.xl.douyutv.bean.VodDetailBean
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity
import com.evmeto.xl.douyutv.contract.VideoGridContract
import com.evmeto.xl.douyutv.presenter.UpOwnerVideoFragmentPresenter
import com.evmeto.xl.douyutv.presenter.UpOwnerVideoListPresenter
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.LoadMoreListener

class UpOwnerVideoFragment : BaseGridLazyFragment<UpOwnerVideoFragmentPresenter>(), UpOwnerSupportFragment.MainFragmentAdapterProvider {
    private var upId: String? = null
    private var listType: String? = null
    private var gridPresenter: VideoGridContract.Presenter? = null
    private var videoFragmentAdapter: VideoFragmentAdapter? = null
    private var upOwnerPresenter: UpOwnerVideoFragmentPresenter? = null
    /**
     * The adapter is created only when the host asks for it. Until then, setAtEdge and the Up-key
     * forwarding in onKeyIntercept do nothing, because both check it for null.
     */
    override fun getMainFragmentAdapter(): VideoFragmentAdapter {
            if (videoFragmentAdapter == null) {
                videoFragmentAdapter = VideoFragmentAdapter(this)
            }
            return videoFragmentAdapter!!
        }

    class VideoFragmentAdapter(fragment: UpOwnerVideoFragment) : UpOwnerSupportFragment.MainFragmentAdapter<UpOwnerVideoFragment>(fragment) {

        override fun handleKey(keyCode: Int): Boolean {
            return fragment.shouldInterceptKey(keyCode)
        }
    }

    /**
     * Back is always consumed, even when there is no view holder to scroll, so the host never sees
     * it from this fragment.
     */
    override fun shouldInterceptKey(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            viewHolder?.gridView?.scrollToPosition(0)
            return true
        }
        return super.shouldInterceptKey(keyCode)
    }

    override fun setAtEdge(atEdge: Boolean) {
        if (videoFragmentAdapter != null) {
            videoFragmentAdapter!!.fragmentHost!!.setHeaderVisible(atEdge)
        }
    }

    override fun gridOnItemSelected(position: Int) {
        super.gridOnItemSelected(position)
        // Example: with 3 columns and 9 items, selecting position 6 gives 9, which is not below
        // the size, so the grid loads more. Position 5 gives 8 and does nothing; only items with
        // no row beneath them trigger loading.
        val downPosition = position + gridPresenter!!.numberOfColumns
        if (downPosition >= adapter!!.size()) {
            viewHolder?.gridView?.loadMoreIfNeeded()
        }
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        // Load-more and key interception are wired only when the grid view exists.
        if (viewHolder!!.gridView != null) {
            viewHolder!!.gridView.setCanLoadMore(true)
            viewHolder!!.gridView.setLoadMoreListener(loadMoreListener)
            viewHolder!!.gridView.setOnKeyInterceptListener(keyInterceptListener)
        }
        // Clicks go to the companion's onItemClicked, which opens the player for VodDetailBean
        // items.
        setOnItemViewClickedListener(OnItemViewClickedListener { itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row? -> onItemClicked(this, itemViewHolder, item, rowViewHolder, row) })
    }

    override fun initData(savedInstanceState: Bundle?) {
        markVisible()
        // Both ids are asserted non-null here, so arguments without "up_id" or "list_type" make
        // the first load throw.
        upOwnerPresenter!!.loadVideosByType(upId!!, listType!!)
    }

    override fun onFragmentAttached() {
        upOwnerPresenter = UpOwnerVideoFragmentPresenter()
        upOwnerPresenter!!.attachView(this)
    }

    /**
     * Used for paging by loadMoreListener. After onFragmentDetached has cleared the presenter, the
     * request is silently skipped.
     */
    private fun loadVideos() {
        if (upOwnerPresenter != null) {
            upOwnerPresenter!!.loadVideosByType(upId, listType)
        }
    }

    /**
     * Appends after the existing items instead of replacing them, then marks the grid idle so
     * later scrolling can ask for more.
     */
    fun showData(videos: List<VodDetailBean>) {
        clearVisible()
        clearResumed()
        if (adapter != null) {
            adapter!!.addAll(adapter!!.size(), videos)
        }
        if (viewHolder != null) {
            viewHolder!!.gridView.markIdle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            upId = bundle.getString("up_id")
            listType = bundle.getString("list_type")
        }
        // Rows are set up here, so the adapter and grid presenter exist before initView or any
        // data callback uses them.
        setupRows();
    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPageEnd(UpOwnerVideoFragment::class.java)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onPageStart(UpOwnerVideoFragment::class.java)
    }

    override fun onFragmentDetached() {
        if (upOwnerPresenter != null) {
            upOwnerPresenter!!.detachView()
        }
        // Clearing the presenter makes later loadVideos calls no-ops.
        upOwnerPresenter = null
    }

    fun appendData(videos: List<VodDetailBean>) {
        clearVisible()
        clearResumed()
        // An empty page adds nothing. Whether the page is empty or not, the grid is then marked as
        // having no more data.
        if (adapter != null && videos.size > 0) {
            adapter!!.addAll(adapter!!.size(), videos)
        }
        if (viewHolder != null) {
            viewHolder!!.gridView.markNoMoreData()
        }
    }

    private fun setupRows() {
        // Kept in a field as well, because gridOnItemSelected reads its column count.
        val gridPresenter = VideoGridContract.Presenter(4)
        this.gridPresenter = gridPresenter;
        gridPresenter.setNumberOfColumns(SPAN_COUNT)
        gridPresenter.setItemHeight(DensityUtils.dpToPx(ITEM_HEIGHT.toFloat()))
        setPresenter(gridPresenter)

        val selector = ClassPresenterSelector()
        // Only VodDetailBean items have a presenter in this selector.
        selector.addClassPresenter(VodDetailBean::class.java, UpOwnerVideoListPresenter())
        adapter = ArrayObjectAdapter(selector);
        bindAdapter(adapter!!);
    }

    companion object {
        /**
         * SPAN_COUNT is also the first-row bound in onKeyIntercept. ITEM_HEIGHT is in dp and
         * converted to pixels in setupRows.
         */
        private const val SPAN_COUNT = 3
        private const val ITEM_HEIGHT = 170

        @JvmField
        val FACTORY = Factory()

        // On the first grid row, DPAD_UP is handed to the host to move focus up
        private fun onKeyIntercept(fragment: UpOwnerVideoFragment, event: KeyEvent): Boolean {
            // Only key-down events are examined. With 3 columns, position 2 is on the first row
            // and Up goes to the host; position 3 is not, so the grid moves focus itself.
            return if (event.action == KeyEvent.ACTION_DOWN) {
                if (fragment.selectedPosition < SPAN_COUNT) {
                    if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP && fragment.videoFragmentAdapter != null) {
                        fragment.videoFragmentAdapter!!.fragmentHost!!.handleKey(View.FOCUS_UP)
                        true
                    } else {
                        false
                    }
                } else false
            } else false
        }

        private fun loadMore(fragment: UpOwnerVideoFragment) {
            fragment.loadVideos()
        }

        private fun onItemClicked(fragment: UpOwnerVideoFragment, itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
            val activity = fragment.activity
            // Nothing is launched while the fragment has no activity.
            if (item is VodDetailBean && activity != null) {
                VodPlayerActivity.launcher.launch(fragment.requireActivity(), item.hashId!!)
            }
        }
    }

    class Factory {
        fun newInstance(upId: String, listType: String): UpOwnerVideoFragment {
            val arguments = Bundle()
            arguments.putString("up_id", upId)
            arguments.putString("list_type", listType)
            val fragment = UpOwnerVideoFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * onRefresh fetches the next page. onLoadMore and onLoadReset only show a toast.
     */
    private val loadMoreListener: LoadMoreListener = object : LoadMoreListener {
        override fun onRefresh() {
            loadMore(this@UpOwnerVideoFragment)
        }

        override fun onLoadMore() {
            Toast.makeText(context, "无更多数据", Toast.LENGTH_SHORT).show()
        }

        override fun onLoadReset() {
            Toast.makeText(context, "加载数据中...", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Wraps the companion's onKeyIntercept with this fragment, so the static helper can reach the
     * selection and host.
     */
    private val keyInterceptListener = BaseGridView.OnKeyInterceptListener { event: KeyEvent -> onKeyIntercept(this, event) }
}
