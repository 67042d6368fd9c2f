/*
 * Shows one category's videos as a card grid that loads pages on demand and opens a player when a
 * card is clicked. The init block builds the grid presenter and an empty card adapter. bindUI then
 * attaches the paging, key and click listeners. initData starts the first load only when the
 * adapter is empty. loadMoreData asks MainCateVideoPresenter for the next page, and the response
 * methods append results and tell the grid whether more may follow. The back key and RefreshEvent
 * type 2 both show tips and return the grid to the top.
 */
package com.evmeto.xl.douyutv.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.evmeto.tv.frame.bus.RxBus
import com.evmeto.xl.douyutv.activity.RtmpPlayerActivity
import com.evmeto.xl.douyutv.activity.VodPlayerActivity
import com.evmeto.xl.douyutv.contract.VideoCardContract
import com.evmeto.xl.douyutv.contract.VideoGridContract
import com.evmeto.xl.douyutv.bean.RoomBean
import com.evmeto.xl.douyutv.bean.VideoBean
import com.evmeto.xl.douyutv.event.RefreshEvent
import com.evmeto.xl.douyutv.fragment.base.WizardGridLazyFragment
import com.evmeto.xl.douyutv.presenter.MainCateVideoPresenter
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.douyutv.utils.ToastUtils2
import com.evmeto.xl.leanback.widget.ArrayObjectAdapter
import com.evmeto.xl.leanback.widget.BaseGridView
import com.evmeto.xl.leanback.widget.ClassPresenterSelector
import com.evmeto.xl.leanback.widget.OnItemViewClickedListener
import com.evmeto.xl.leanback.widget.OnLoadMoreListener
import com.evmeto.xl.leanback.widget.Presenter
import com.evmeto.xl.leanback.widget.Row
import com.evmeto.xl.leanback.widget.RowPresenter

import io.reactivex.functions.Consumer

class MainCateVideoFragment : WizardGridLazyFragment<MainCateVideoPresenter>(), MainCateBaseFragment.FragmentAdapterProvider {
    /**
     * Paging callbacks from the grid: loadMore requests the next page through loadMoreData, and
     * showMsgAllLoaded shows a toast once the end of the data is reached.
     */
    private val mOnLoadMoreListener = object : OnLoadMoreListener {
        override fun loadMore() {
            loadMoreData()
        }

        // Only turns isShowToast on; once it is true, later calls change nothing.
        override fun showMsgLoading() {
            if (!isShowToast) {
                isShowToast = true
            }
        }

        override fun showMsgAllLoaded() {
            ToastUtils2.showToast("无更多数据")
        }
    }
    /**
     * Kept as a field so that newPresenter hands out this same instance, which the fragment later
     * reads back by casting presenter.
     */
    internal val mMainCateVideoPresenter = MainCateVideoPresenter()
    /**
     * Intercepts D-pad presses on the grid so focus can move up to the host from the top row but
     * cannot leave through the left edge.
     */
    private val mOnKeyInterceptListener = object : BaseGridView.OnKeyInterceptListener {
        override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
            var consumed = false
            if (event.action == KeyEvent.ACTION_DOWN) {
                // If defaultColumnCount were 4, positions 0 to 3 form the top row, and pressing up
                // there asks the host to move focus up. The host's answer decides whether the key
                // is consumed.
                if (selectedPosition < defaultColumnCount && event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (getMainFragmentAdapter() != null) {
                        consumed = if (getMainFragmentAdapter().fragmentHost != null) {
                            getMainFragmentAdapter().fragmentHost!!
                                .requestFocusInner(View.FOCUS_UP)
                        } else {
                            false
                        }
                    }
                } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && selectedPosition % defaultColumnCount == 0) {
                    consumed = true
                }
            }
            return consumed
        }
    }
    /**
     * Assigned in setupAdapter during init, so it is set before gridOnItemSelected reads its
     * columnCount.
     */
    private lateinit var mGridPresenter: VideoGridContract.Presenter
    private var mFragmentAdapter: FragmentAdapter? = null
    internal var isShowToast = false

    /**
     * Runs at construction, before any lifecycle callback, so the adapter exists when bindUI and
     * initData use it.
     */
    init {
        setupAdapter()
    }

    // 设置适配器
    private fun setupAdapter() {
        mGridPresenter = VideoGridContract.Presenter(4)
        mGridPresenter.columnCount = defaultColumnCount
        setGridPresenter(mGridPresenter)
        // Only VideoBean has a card presenter registered here, so other item classes get no card
        // from this selector.
        val cardPresenterSelector =
            ClassPresenterSelector()
                .addClassPresenter(VideoBean::class.java, VideoCardContract.VideoCardPresenter())
        val adapter = ArrayObjectAdapter(cardPresenterSelector)
        setAdapter(adapter)
    }

    override fun newPresenter(): MainCateVideoPresenter {
        return mMainCateVideoPresenter
    }

    /**
     * True once the adapter holds at least one item. initData, the back key and the empty and
     * error responses all branch on this.
     */
    override val isDataReady: Boolean
        get() = adapter != null && adapter.size() > 0

    override val isScrolling: Boolean
        get() = super.isScrolling

    /**
     * 关联FragmentAdapter
     */
    override fun getMainFragmentAdapter(): MainCateBaseFragment.FragmentAdapter<*> {
        // Created lazily on the first call, after which every caller gets the same instance.
        if (mFragmentAdapter == null) {
            mFragmentAdapter = FragmentAdapter(this)
        }
        return mFragmentAdapter!!
    }

    /**
     * Forwards key presses from the host to the fragment's own onKeyDown.
     */
    class FragmentAdapter(fragment: MainCateVideoFragment) : MainCateBaseFragment.FragmentAdapter<MainCateVideoFragment>(fragment) {
        override fun onKeyDown(keyCode: Int): Boolean {
            return fragment.onKeyDown(keyCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause, so each visible period is tracked as one start and one
        // end.
        PageTracker.onPageStart(MainCateVideoFragment::class.java)
    }

    override fun onPause() {
        super.onPause()
        PageTracker.onPageEnd(MainCateVideoFragment::class.java)
    }

    override fun gridOnItemSelected(position: Int) {
        super.gridOnItemSelected(position)
        // Position 0 never triggers this check. Otherwise it fires when the selection is within
        // one row of the end: with 20 items and 4 columns, positions 16 and above meet position +
        // 4 >= 20.
        if (adapter != null && position > 0) {
            if (position + mGridPresenter.columnCount >= adapter.size()) {
                val presenter = this.presenter as MainCateVideoPresenter
                if (!presenter.hasMore()) {
                    gridViewHolder?.gridView?.loadMoreData()
                }
            }
        }
    }

    override fun showHeader(show: Boolean) {
        if (getMainFragmentAdapter().fragmentHost != null) {
            getMainFragmentAdapter().fragmentHost!!.scrollHide(show)
        }
    }

    public override fun bindUI(rootView: View) {
        super.bindUI(rootView)
        if (gridViewHolder!!.gridView != null) {
            gridViewHolder!!.gridView.setCanLoadMore(true)
            gridViewHolder!!.gridView.setLoadMoreListener(mOnLoadMoreListener)
            gridViewHolder!!.gridView.setOnKeyInterceptListener(mOnKeyInterceptListener)
        }
        // Replaces any earlier selection listener with the no-op one.
        onItemViewSelectedListener = EmptyItemSelectedListener
        onItemViewClickedListener = object : OnItemViewClickedListener {
            override fun onItemClicked(
                itemViewHolder: Presenter.ViewHolder?,
                item: Any?,
                rowViewHolder: RowPresenter.ViewHolder?,
                row: Row
            ) {
                // A click can only launch a player from an attached activity, so a null item or a
                // detached fragment is ignored.
                if (item == null || activity == null) {
                    return
                }
                // VideoBean opens the on-demand player by hashId, and RoomBean opens the live
                // player by roomId. Both ids are asserted non-null.
                when (item) {
                    is VideoBean -> {
                        VodPlayerActivity.launch(activity!!, item.hashId!!)
                    }

                    is RoomBean -> {
                        RtmpPlayerActivity.launch(activity!!, item.roomId!!)
                    }

                    else -> return
                }
            }
        }
        updateAdapter(adapter)
    }

    override fun initData(data: Bundle?) {
        super.initData(data)
        // Loads only when nothing is shown, so a fragment that already has items keeps them. The
        // steps run in order: clear, show loading, reset the presenter's paging, then have the
        // grid start loading.
        if (!isDataReady) {
            adapter.clear()
            showLoading()
            (presenter as MainCateVideoPresenter).reset()
            gridViewHolder!!.gridView.loadMoreData()
        }
    }

    private fun loadMoreData() {
        // mCateLevel and mCateId are asserted non-null here and throw if either is unset.
        if (presenter != null) {
            (presenter as MainCateVideoPresenter).loadVideoData(mCateLevel!!, mCateId!!)
        }
    }

    override fun onKeyDown(keyCode: Int): Boolean {
        // Back is always consumed. It shows tips and scrolls to the first item when items exist,
        // and it never passes on to super.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            showTips()
            if (isDataReady) {
                gridViewHolder!!.gridView.scrollToPosition(0)
            }
            true
        } else {
            super.onKeyDown(keyCode)
        }
    }

    override fun setEntranceTransitionState(state: Boolean) {
        super.setEntranceTransitionState(state)
    }

    /**
     * Appends a page at the end of the adapter and tells the grid more may follow. A null or empty
     * list adds nothing but still hides loading and notifies the grid.
     */
    fun responseVideoData(data: List<VideoBean>?) {
        hideLoading()
        if (adapter != null && data != null && data.size > 0) {
            adapter.addAll(adapter.size(), data)
        }
        if (gridViewHolder != null) {
            gridViewHolder!!.gridView.notifyMoreLoaded()
        }
    }

    /**
     * Works like responseVideoData but marks the grid as fully loaded, so no further load-more
     * requests are expected.
     */
    fun responseVideoDataAll(data: List<VideoBean>?) {
        hideLoading()
        if (adapter != null && data != null && data.size > 0) {
            adapter.addAll(adapter.size(), data)
        }
        if (gridViewHolder != null) {
            gridViewHolder!!.gridView.notifyAllLoaded()
        }
    }

    /**
     * Shows the empty view only when no items are displayed; items already on screen stay as they
     * are.
     */
    fun responseEmpty() {
        if (!isDataReady) {
            showEmpty()
        }
    }

    /**
     * With no items, the error view is shown. With items, the grid is told the load finished, just
     * as after a successful page.
     */
    fun responseError() {
        if (!isDataReady) {
            showError()
        } else {
            if (gridViewHolder != null) {
                gridViewHolder!!.gridView.notifyMoreLoaded()
            }
        }
    }

    /**
     * Listens for RefreshEvent. Type 2 shows tips and scrolls to the top, and every other type is
     * ignored.
     */
    override fun bindEvent() {
        RxBus.getInstance().register(this, RefreshEvent::class.java)
            .subscribe(Consumer {
                when (it.type) {
                    2 -> {
                        showTips()
                        gridViewHolder?.gridView?.scrollToPosition(0)
                    }
                }
            })
    }

    override fun useEventBus(): Boolean {
        return true
    }

    companion object {
        private const val TAG = "MainCateVideoFragment"
        /**
         * The cateType argument is stored under the key cateLevel, next to cateName and cateId.
         */
        fun newInstance(cateName: String, cateType: String, cateId: String): MainCateVideoFragment {
            val bundle = Bundle()
            bundle.putString("cateName", cateName)
            bundle.putString("cateLevel", cateType)
            bundle.putString("cateId", cateId)
            val fragment = MainCateVideoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
