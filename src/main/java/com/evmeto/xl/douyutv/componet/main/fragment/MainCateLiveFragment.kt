/*
 * Shows one category's live rooms as a paged Leanback card grid on a TV screen, and opens a player
 * when a card is clicked. Construction sets up the grid presenter and a LiveBean adapter. lazyLoad
 * clears the adapter, resets the CateLivePresenter offset and asks for the first page. The
 * presenter's pages arrive through appendItemsWithMore or appendItemsFinal, which append them and
 * tell the grid whether more may follow. Key handling hands BACK and top-row D-pad UP presses to
 * the holder callback, so the surrounding category screen can take focus.
 */
package com.evmeto.xl.douyutv.componet.main.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.evmeto.xl.douyutv.base.BaseGridLazyFragment
import com.evmeto.xl.douyutv.base.WizardGridLazyFragment
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.bean.VideoBean
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity
import com.evmeto.xl.douyutv.contract.LiveCardContract
import com.evmeto.xl.douyutv.contract.VideoGridContract
import com.evmeto.xl.douyutv.presenter.CateLivePresenter
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.LoadMoreListener
import app.state.StateIndex
import app.bus.RxBusHolder

class MainCateLiveFragment : WizardGridLazyFragment<CateLivePresenter>(), MainCateBaseFragment.AdapterProvider {
    private var mainCateAdapter: MainCateLiveAdapter? = null
    private lateinit var gridPresenter: VideoGridContract.Presenter
    /**
     * Only onLoadReset sets this, flipping it to true; the listener's other callbacks do not read
     * it.
     */
    var canLoadMore: Boolean = false
    /**
     * onRefresh reloads with the current presenter offset, without clearing the adapter;
     * onLoadMore only shows a toast.
     */
    private val loadMoreListener: LoadMoreListener = object : LoadMoreListener {
        override fun onRefresh() {
            loadData()
        }

        override fun onLoadMore() {
            ToastUtils.showToast("无更多数据")
        }

        override fun onLoadReset() {
            if (!canLoadMore) {
                canLoadMore = true
            }
        }
    }

    /**
     * Delegates to the companion handleKeyIntercept with this fragment.
     */
    private val keyInterceptListener: BaseGridView.OnKeyInterceptListener =
            BaseGridView.OnKeyInterceptListener { event -> handleKeyIntercept(this, event) }
    /**
     * Defaults to true and reaches the presenter through setShowCate on attach and in
     * setAutoRefresh.
     */
    private var autoRefresh: Boolean = true

    private val catePresenter = CateLivePresenter()

    /**
     * Runs during construction, so the grid presenter and adapter exist before initView binds the
     * adapter.
     */
    init {
        setupAdapter()
    }

    private fun setupAdapter() {
        // The column count given here is replaced right away by the shared grid column count.
        gridPresenter = VideoGridContract.Presenter(4)
        gridPresenter.setNumberOfColumns(BaseGridLazyFragment.getGridColumnCount())
        setPresenter(gridPresenter)

        val presenterSelector = ClassPresenterSelector()
                .addClassPresenter(LiveBean::class.java, LiveCardContract.Presenter())
        val objectAdapter = ArrayObjectAdapter(presenterSelector)
        adapter = objectAdapter
    }

    private fun loadData() {
        // cateLevel and getCateId are expected to come from newInstance's arguments; the !! throws
        // if the fragment was built without them.
        catePresenter.loadLiveList(cateLevel!!, getCateId()!!)
    }

    override fun shouldInterceptKey(keyCode: Int): Boolean {
        // BACK is always consumed here: tips are removed and, if the grid has items, it scrolls to
        // the top, so the press never travels further.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            removeTipsView()
            if (adapter.size() > 0) {
                viewHolder?.gridView?.scrollToPosition(0)
            }
            true
        } else super.shouldInterceptKey(keyCode)
    }

    override fun setAtEdge(atEdge: Boolean) {
        // Nothing happens when no callback has been set on the holder.
        getMainFragmentAdapter().callback?.onRequestFocus(atEdge)
    }

    override fun getMainFragmentAdapter(): MainCateBaseFragment.CateFragmentHolder<*> {
        // Created on first use and then reused, so every caller shares one holder and its
        // callback.
        if (mainCateAdapter == null) {
            mainCateAdapter = MainCateLiveAdapter(this)
        }
        return mainCateAdapter!!
    }

    override fun gridOnItemSelected(position: Int) {
        super.gridOnItemSelected(position)
        // Position 0 never triggers paging.
        if (adapter != null && position > 0) {
            //更新数据
            if (position + gridPresenter.numberOfColumns >= adapter.size() && !catePresenter.isReachedEnd()) {
                viewHolder!!.gridView.loadMoreIfNeeded()
            }
        }
    }

    override fun isScrolling(): Boolean {
        return super.isScrolling()
    }

    override fun initListeners() {
        // The subscription is tracked with addDisposable so it can be released along with the
        // fragment.
        addDisposable(RxBusHolder.getBus().observe(this, StateIndex::class.java)
                .subscribe { stateIndex -> handleTabEvent(this, stateIndex) })
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        // Load-more and key listeners are only installed when the grid view already exists.
        if (viewHolder?.gridView != null) {
            viewHolder!!.gridView.setCanLoadMore(true)
            viewHolder!!.gridView.setLoadMoreListener(loadMoreListener)
            viewHolder!!.gridView.setOnKeyInterceptListener(keyInterceptListener)
        }
        //选中监听器
        onItemViewSelectedListener = (OnItemViewSelectedListener { _: Presenter.ViewHolder?, _: Any?, _: RowPresenter.ViewHolder?, _: Row? -> })
        //点击监听
        setOnItemViewClickedListener(OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            openItem(this, itemViewHolder, item, rowViewHolder, row)
        })
        //绑定adapter
        bindAdapter(adapter)
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Clears before resetting the offset and requesting, so the first page lands in an empty
        // adapter.
        adapter.clear()
        markVisible()
        catePresenter.resetOffset()
        catePresenter.loadLiveList(cateLevel!!, getCateId()!!)
    }

    override fun onFragmentAttached() {
        // Passes the show-cate flag to the presenter before attaching the view.
        catePresenter.setShowCate(autoRefresh)
        catePresenter.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPageEnd(MainCateLiveFragment::class.java)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onPageStart(MainCateLiveFragment::class.java)
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onFragmentDetached() {
        catePresenter.detachView()
    }

    fun resetGrid() {
        markPaused()
    }

    override fun setEntranceTransitionState(afterTransition: Boolean) {
        super.setEntranceTransitionState(afterTransition)
    }

    fun onLoadComplete() {
        markResumed()
    }

    fun appendItemsWithMore(list: List<LiveBean>?) {
        // A null or empty list appends nothing, but the grid is still marked idle so a later
        // selection can ask again.
        clearVisible()
        if (adapter != null && list != null && list.isNotEmpty()) {
            adapter.addAll(adapter.size(), list)
        }
        viewHolder?.gridView?.markIdle()
    }

    fun appendItemsFinal(list: List<LiveBean>?) {
        clearVisible()
        if (adapter != null && list != null && list.isNotEmpty()) {
            adapter.addAll(adapter.size(), list)
        }
        // Marks the grid as having no more data after this last page.
        viewHolder?.gridView?.markNoMoreData()
    }

    fun setAutoRefresh(autoRefresh: Boolean) {
        this.autoRefresh = autoRefresh
        catePresenter.setShowCate(autoRefresh)
    }

    class MainCateLiveAdapter(fragment: MainCateLiveFragment) : MainCateBaseFragment.CateFragmentHolder<MainCateLiveFragment>(fragment) {
        override fun handleKey(keyCode: Int): Boolean {
            // Routes the holder's key handling into shouldInterceptKey, so BACK handling is
            // shared.
            return fragment.shouldInterceptKey(keyCode)
        }
    }

    companion object {
        fun newInstance(cateName: String, cateType: String, cateId: String): MainCateLiveFragment {
            val bundle = Bundle()
            bundle.putString("cateName", cateName)
            // The cateType argument is stored under the "cateLevel" key.
            bundle.putString("cateLevel", cateType)
            bundle.putString("cateId", cateId)
            return MainCateLiveFragment().apply {
                arguments = bundle
            }
        }

        private fun handleKeyIntercept(fragment: MainCateLiveFragment, event: KeyEvent): Boolean {
            // Only ACTION_DOWN is handled; every other action returns false.
            if (event.action == KeyEvent.ACTION_DOWN) {
                // With 4 columns, UP at position 2 goes to the callback's onDispatchKey; with no
                // callback it falls through to the LEFT check and returns false.
                if (fragment.selectedPosition < BaseGridLazyFragment.getGridColumnCount()
                        && event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    val callback = fragment.getMainFragmentAdapter().callback
                    if (callback != null) {
                        return callback.onDispatchKey(View.FOCUS_UP)
                    }
                }
                // LEFT in the first column is consumed; e.g. position 8 with 4 columns gives 8 % 4
                // == 0, so the press does not move focus.
                return (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        && fragment.selectedPosition % BaseGridLazyFragment.getGridColumnCount() == 0)
            }
            return false
        }

        private fun openItem(fragment: MainCateLiveFragment,
                             itemViewHolder: Presenter.ViewHolder?,
                             item: Any?, rowViewHolder: RowPresenter.ViewHolder?,
                             row: Row?) {
            // Ignores clicks while the fragment has no activity; a null hashId or room_id throws
            // through the !!.
            if (item != null && fragment.activity != null) {
                if (item is VideoBean) {
                    VodPlayerActivity.launcher.launch(fragment.requireActivity(), item.hashId!!)
                } else if (item is LiveBean) {
                    RtmpPlayerActivity.launcher.start(fragment.requireActivity(), item.room_id!!)
                }
            }
        }

        private fun handleTabEvent(fragment: MainCateLiveFragment, stateIndex: StateIndex) {
            // Only a StateIndex with index 2 resets the grid: tips are removed and the grid
            // scrolls to the top.
            if (stateIndex.index == 2) {
                fragment.removeTipsView()
                fragment.viewHolder?.gridView?.scrollToPosition(0)
            }
        }
    }
}
