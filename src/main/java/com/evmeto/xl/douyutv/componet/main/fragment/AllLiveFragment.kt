/*
 * Shows live rooms as cards in a leanback grid that pages in more data while the user scrolls and
 * opens the player when a card is clicked. A presenter (AllLivePresenter) fetches the lists and
 * calls back into appendLiveList, appendAndMarkLoaded, onRefreshRequested and onLoadFinished.
 * Reloads come from the first lazy load and from StateIndex bus events, and each one clears the
 * adapter, resets the presenter and loads again. Key and focus handling is shared with the host
 * main screen through mainFragmentAdapter, which forwards to this fragment's own key and scroll
 * state, and the key listener hands DPAD_UP back to that host.
 */
package com.evmeto.xl.douyutv.componet.main.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.OnItemViewClickedListener
import com.evmeto.xl.douyutv.base.BaseGridLazyFragment
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity
import com.evmeto.xl.douyutv.contract.LiveCardContract
import com.evmeto.xl.douyutv.contract.VideoGridContract
import com.evmeto.xl.douyutv.presenter.AllLivePresenter
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.LoadMoreListener
import app.state.StateIndex
import app.bus.RxBusHolder

class AllLiveFragment : BaseGridLazyFragment<AllLivePresenter>(), MainFragment.MainFragmentAdapterProvider {

    private var gridPresenter: VideoGridContract.Presenter? = null
    private val livePresenter: AllLivePresenter = AllLivePresenter()

    /**
     * Installed on the grid in initView; the grid calls it for refresh, load-more and reset.
     */
    private val loadMoreCallback = object : LoadMoreListener {
        override fun onRefresh() {
            refreshData()
        }

        // Always shows the "no more data" toast. appendAndMarkLoaded also calls this after
        // appending its last page.
        override fun onLoadMore() {
            // if reached limit
            ToastUtils.showToast("无更多数据!")
        }

        // After this runs isLoading is true whatever its earlier value.
        override fun onLoadReset() {
            if (!isLoading) {
                isLoading = true
            }
        }
    }

    // On DPAD_UP in the first row, hand focus back upwards to the host
    private val keyInterceptListener = BaseGridView.OnKeyInterceptListener { event ->
        event.action == KeyEvent.ACTION_DOWN
                && event.keyCode == KeyEvent.KEYCODE_DPAD_UP
                && selectedPosition == 0
                && mainFragmentAdapter.getHost()?.handleKey(View.FOCUS_UP) == true
    }

    /**
     * Handed to the host by getMainFragmentAdapter. Headers may take focus only while the grid has
     * no data, and host key-downs go through shouldInterceptKey.
     */
    private val mainFragmentAdapter = object : MainFragment.FragmentAdapter<AllLiveFragment>(this) {

        override fun canFocusHeaders(): Boolean {
            return fragment.isDataEmpty()
        }

        override val isScrolling: Boolean
            get() = fragment.isScrolling()

        override fun handleKeyDown(keyCode: Int): Boolean {
            return fragment.shouldInterceptKey(keyCode)
        }
    }

    private var isLoading = false

    /**
     * Property initializers run in declaration order before this block, so livePresenter already
     * exists. The grid presenter and adapter are set here at construction, before initView binds
     * the adapter.
     */
    init {
        initPresenter()
    }

    private fun initPresenter() {
        // Column count comes from BaseGridLazyFragment.getGridColumnCount rather than the
        // constructor argument.
        gridPresenter = VideoGridContract.Presenter(4)
        gridPresenter!!.setNumberOfColumns(BaseGridLazyFragment.getGridColumnCount())
        setPresenter(gridPresenter)
        val adapter = ArrayObjectAdapter(ClassPresenterSelector().addClassPresenter(LiveBean::class.java, LiveCardContract.Presenter()))
        this.adapter = adapter
    }

    private fun refreshData() {
        livePresenter?.loadLives()
    }

    /**
     * BACK removes the tips view, scrolls to the first item and is consumed. Every other key goes
     * to the base class.
     */
    override fun shouldInterceptKey(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.removeTipsView()
            viewHolder!!.gridView.scrollToPosition(0)
            return true
        }
        return super.shouldInterceptKey(keyCode)
    }

    /**
     * Passes edge state straight to the host's header visibility, and does nothing when no host is
     * attached.
     */
    override fun setAtEdge(atEdge: Boolean) {
        if (mainFragmentAdapter.getHost() != null) {
            mainFragmentAdapter.getHost()!!.onHeaderVisibility(atEdge)
        }
    }

    override fun getMainFragmentAdapter(): MainFragment.FragmentAdapter<*> {
        return mainFragmentAdapter
    }

    override fun gridOnItemSelected(position: Int) {
        super.gridOnItemSelected(position)
        if (adapter != null) {
            // Asks for more once the selection is within 4 items of the end and the presenter has
            // not reached the end; with 40 items, position 36 triggers (36+4=40) but 35 does not.
            if (position + 4 >= adapter.size()) {
                if (!livePresenter.isReachedEnd()) {
                    viewHolder!!.gridView.loadMoreIfNeeded()
                }
            }
        }
    }

    override fun initListeners() {
        addDisposable(RxBusHolder.getBus().observe(this, StateIndex::class.java)
                .subscribe {
                    // Index 1 reloads at once. Index 2 first clears the tips and scrolls to the
                    // top, then reloads after 300 ms. Any other index is ignored.
                    when (it.index) {
                        1 -> {
                            markVisible()
                            adapter.clear()
                            livePresenter.reset()
                            livePresenter.loadLives()
                        }
                        2 -> {
                            removeTipsView()
                            viewHolder!!.gridView.scrollToPosition(0)
                            handler.postDelayed({
                                markVisible()
                                adapter.clear()
                                livePresenter.reset()
                                livePresenter.loadLives()
                            }, 300L)
                        }
                    }
                }
        )
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        if (viewHolder!!.gridView != null) {
            viewHolder!!.gridView.setCanLoadMore(true)
            viewHolder!!.gridView.setLoadMoreListener(loadMoreCallback)
            viewHolder!!.gridView.setOnKeyInterceptListener(keyInterceptListener)
        }

        setOnItemViewClickedListener(OnItemViewClickedListener { _, item, _, _ ->
            if (item is LiveBean && activity != null) {
                // room_id must be non-null here, since !! throws on null. The activity check skips
                // clicks after the fragment loses its activity.
                RtmpPlayerActivity.launcher.start(requireActivity(), item.room_id!!)
            }
        })
        bindAdapter(adapter)
    }

    /**
     * Runs the same clear, reset and load sequence as a StateIndex 1 event, with markVisible
     * before the request; appendLiveList calls clearVisible when data arrives.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        adapter.clear()
        markVisible()
        livePresenter.reset()
        livePresenter.loadLives()
    }

    override fun onFragmentAttached() {
        livePresenter.attachView(this)
    }

    override fun onFragmentDetached() {
        livePresenter?.detachView()
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPageEnd(AllLiveFragment::class.java)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onPageStart(AllLiveFragment::class.java)
    }

    override fun setEntranceTransitionState(afterTransition: Boolean) {
        super.setEntranceTransitionState(afterTransition)
    }

    /**
     * Null or empty lists add nothing, but the grid is still marked idle and clearVisible still
     * runs, so every load finishes in the same state.
     */
    fun appendLiveList(list: List<LiveBean>?) {
        if (adapter != null && list != null && list.size > 0) {
            adapter.addAll(adapter.size(), list)
        }
        if (viewHolder != null) {
            viewHolder!!.gridView.markIdle()
        }
        clearVisible()
    }

    /**
     * Appends first, then triggers the load-more callback, which shows the toast.
     */
    fun appendAndMarkLoaded(list: MutableList<LiveBean>?) {
        appendLiveList(list)
        loadMoreCallback.onLoadMore()
    }

    fun onRefreshRequested() {
        markPaused()
    }

    fun onLoadFinished() {
        markResumed()
    }

    /**
     * Arguments are an empty Bundle, so the fragment takes no parameters.
     */
    companion object Factory {
        fun create(): AllLiveFragment {
            val args = Bundle()

            val fragment = AllLiveFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
