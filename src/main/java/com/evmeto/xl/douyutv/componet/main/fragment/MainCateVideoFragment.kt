/*
 * Shows a grid of VideoBean cards for one category and pages through them with CateVideoPresenter.
 * The constructor builds the grid presenter and adapter. initView wires load-more, key
 * interception and click handling, and lazyLoad clears the grid, resets the presenter's offset and
 * requests the first page for cateLevel and cateId. The presenter reports back through
 * showProgress, hideProgress, onMoreItemsLoaded and onMoreItemsFailed, and it holds this view
 * between onFragmentAttached and onFragmentDetached. Key and edge events reach the parent through
 * the callback on VideoFragmentAdapter, which MainCateSecondaryFragment sets to its ChildCallback.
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
import com.evmeto.xl.douyutv.base.BaseGridLazyFragment
import com.evmeto.xl.douyutv.base.WizardGridLazyFragment
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.bean.VideoBean
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity
import com.evmeto.xl.douyutv.contract.VideoCardContract
import com.evmeto.xl.douyutv.contract.VideoGridContract
import com.evmeto.xl.douyutv.presenter.CateVideoPresenter
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.LoadMoreListener
import app.state.StateIndex
import app.bus.RxBusHolder

class MainCateVideoFragment : WizardGridLazyFragment<CateVideoPresenter>(), MainCateBaseFragment.AdapterProvider {

    /**
     * Created lazily by getMainFragmentAdapter and cached, so the callback a parent sets on it
     * survives later calls.
     */
    private var fragmentAdapter : VideoFragmentAdapter? = null

    private var gridPresenter: VideoGridContract.Presenter? = null

    /**
     * In this class only onLoadReset sets it, through setLoadingMore, and only to true.
     */
    private var loadingMore = false

    /** 加载更多监听  */
    private val loadMoreListener: LoadMoreListener = object : LoadMoreListener {
        // Reloads through requestData, which, unlike lazyLoad, neither clears the adapter nor
        // resets the offset.
        override fun onRefresh() {
            requestData()
        }

        // Only shows a toast; no request is made.
        override fun onLoadMore() {
            ToastUtils.showToast("无更多数据")
        }

        override fun onLoadReset() {
            if (!getLoadingMore()) {
                setLoadingMore(true)
            }
        }

    }

    /** 按键拦截  */
    private val keyInterceptor = BaseGridView.OnKeyInterceptListener { event -> onKeyIntercept(event) }

    // 接口相关
    private val contentPresenter: CateVideoPresenter

    init {
        contentPresenter = CateVideoPresenter()
    }

    /**
     * The two init blocks run in order, so contentPresenter exists before initGrid. The grid
     * presenter and adapter are then ready before any view is built.
     */
    init {
        initGrid()
    }

    private fun requestData() {
        if (contentPresenter != null) {
            val type = cateLevel
            val cateId = getCateId()
            // cateLevel and cateId must be non-null or the !! throws.
            contentPresenter.loadVideoList(type!!, cateId!!)
        }
    }

    private fun initGrid() {
        // The value passed to the constructor is replaced on the next line by the shared column
        // count, which gridOnItemSelected reads back through numberOfColumns.
        gridPresenter = VideoGridContract.Presenter(4)
        gridPresenter!!.numberOfColumns = BaseGridLazyFragment.getGridColumnCount()
        setPresenter(gridPresenter)
        // Only VideoBean has a presenter in this selector.
        val classPresenterSelector = ClassPresenterSelector()
                .addClassPresenter(
                        VideoBean::class.java,
                        VideoCardContract.Presenter())
        adapter = ArrayObjectAdapter(classPresenterSelector)

    }

    override fun shouldInterceptKey(keyCode: Int): Boolean {
        return when(keyCode){
            // Back clears the tips view and scrolls to the top when isDataEmpty() reports true; it
            // returns true in every case. VideoFragmentAdapter.handleKey routes the parent's back
            // key here.
            KeyEvent.KEYCODE_BACK -> {
                removeTipsView()
                if (isDataEmpty()){
                    viewHolder!!.gridView.scrollToPosition(0)
                }
                true
            }
            else -> super.shouldInterceptKey(keyCode)
        }
    }

    override fun setAtEdge(atEdge: Boolean) {
        // Edge changes go to the parent's callback. Under MainCateSecondaryFragment that callback
        // is ChildCallback, which toggles the header and the scroll view.
        if (getMainFragmentAdapter().callback != null) {
            getMainFragmentAdapter().callback!!.onRequestFocus(atEdge)
        }
    }

    override fun getMainFragmentAdapter(): MainCateBaseFragment.CateFragmentHolder<*> {
        return fragmentAdapter ?: VideoFragmentAdapter(this).also { fragmentAdapter = it }
    }

    override fun gridOnItemSelected(position: Int) {
        super.gridOnItemSelected(position)
        // Loads the next page when the selection reaches the last row. With 4 columns and 20
        // items, position 16 gives 16 + 4 = 20 >= 20 and loads, while position 15 gives 19 and
        // does not. Nothing loads at position 0 or once the presenter reports the end.
        if (adapter != null && position > 0) {
            if (position + gridPresenter!!.numberOfColumns >= adapter.size() && !contentPresenter.isReachedEnd()) {
                viewHolder?.gridView?.loadMoreIfNeeded()
            }
        }
    }

    override fun isScrolling() = super.isScrolling()

    private fun onKeyIntercept(event: KeyEvent): Boolean {
        var consumedBySelf = false
        // Only key-down events are examined; key-up events return false.
        if (event.action == KeyEvent.ACTION_DOWN) {
            // On the first row (position below the column count), DPAD_UP is handed to the parent
            // as FOCUS_UP, and the parent's answer is returned.
            if (selectedPosition < BaseGridLazyFragment.getGridColumnCount() && event.keyCode == KeyEvent.KEYCODE_DPAD_UP && getMainFragmentAdapter() != null && getMainFragmentAdapter().callback != null) {
                return getMainFragmentAdapter().callback!!.onDispatchKey(View.FOCUS_UP)
            }
            // DPAD_LEFT in the first column is consumed so focus stays in the grid; with 4
            // columns, positions 0, 4 and 8 match.
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && selectedPosition % BaseGridLazyFragment.getGridColumnCount() == 0) {
                consumedBySelf = true
            }
        }
        return consumedBySelf
    }

    override fun initListeners() {
        addDisposable(
                RxBusHolder.getBus().observe(this, StateIndex::class.java)
                        .subscribe {
                            when (it.index) {
                                // Index 2 clears the tips and returns the grid to the top; other
                                // indexes are ignored here.
                                2 -> {
                                    removeTipsView()
                                    viewHolder?.apply {
                                        gridView?.apply {
                                            scrollToPosition(0)
                                        }
                                    }
                                }
                            }
                        })
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        if (viewHolder!!.gridView != null) {
            viewHolder!!.gridView.apply {
                setCanLoadMore(true)
                setLoadMoreListener(loadMoreListener)
                setOnKeyInterceptListener(keyInterceptor)
            }
        }

        onItemViewSelectedListener = OnItemViewSelectedListener { _, _, _, _ ->

        }

        setOnItemViewClickedListener(OnItemViewClickedListener { _, item, _, _ ->
            if (item != null && activity != null) {
                if (item is VideoBean) {
                    VodPlayerActivity.launch(activity!!, item.hashId!!)
                } else if (item is LiveBean) {
                    RtmpPlayerActivity.start2(activity!!, item.room_id!!)
                }
            }
        })
        bindAdapter(adapter)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
    }


    override fun lazyLoad() {
        super.lazyLoad()
        // The old items are cleared and the offset reset before the request, so the first page
        // starts from an empty grid.
        adapter.clear()
        markVisible()
        contentPresenter.resetOffset()
        contentPresenter.loadVideoList(cateLevel!!, getCateId()!!)
    }

    override fun onFragmentAttached() {
        // The presenter holds this view only between this call and detachView in
        // onFragmentDetached.
        contentPresenter.attachView(this)
    }

    override fun onFragmentDetached() {
        contentPresenter.detachView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onPageStart(MainCateVideoFragment::class.java)

    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPageEnd(MainCateVideoFragment::class.java)
    }

    fun hideProgress() {
        markPaused()
    }

    override fun setEntranceTransitionState(afterTransition: Boolean) {
        super.setEntranceTransitionState(afterTransition)
    }

    fun showProgress() {
        markResumed()
    }


    /**
     * Appends after the existing items, adds nothing for a null or empty list, then marks the grid
     * idle.
     */
    fun onMoreItemsLoaded(data: List<VideoBean>?) {
        clearVisible()
        if (adapter != null && data != null && data.size > 0) {
            adapter.addAll(adapter.size(), data)
        }
        if (viewHolder != null) {
            viewHolder!!.gridView.markIdle()
        }
    }

    /**
     * Appends the same way as onMoreItemsLoaded, but marks the grid with markNoMoreData rather
     * than markIdle.
     */
    fun onMoreItemsFailed(data: List<VideoBean>?) {
        clearVisible()
        if (adapter != null && data != null && data.size > 0) {
            adapter.addAll(adapter.size(), data)
        }
        if (viewHolder != null) {
            viewHolder!!.gridView.markNoMoreData()
        }
    }

    fun getLoadingMore(): Boolean {
        return loadingMore
    }

    fun setLoadingMore(loadingMore: Boolean) {
        this.loadingMore = loadingMore
    }

    /**
     * 将按键交给所属的 Fragment 处理
     */
    class VideoFragmentAdapter(fragment: MainCateVideoFragment) : MainCateBaseFragment.CateFragmentHolder<MainCateVideoFragment>(fragment) {

        /**
         * This is the handler MainCateSecondaryFragment calls for the back key.
         */
        override fun handleKey(keyCode: Int): Boolean {
            return fragment.shouldInterceptKey(keyCode)
        }
    }

    companion object {
        /**
         * cateType is stored under the cateLevel key, the same key
         * MainCateSecondaryFragment.newInstance uses for its level.
         */
        fun newInstance(cateName: String, cateType: String, cateId: String): MainCateVideoFragment {
            val bundle = Bundle().apply {
                putString("cateName", cateName)
                putString("cateLevel", cateType)
                putString("cateId", cateId)
            }
            val fragment = MainCateVideoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun isEventBusEnabled() = true

}
