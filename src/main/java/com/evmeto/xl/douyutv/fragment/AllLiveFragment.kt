/*
 * Shows live rooms as a paged grid on a TV screen. The presenter's results come back through
 * responseData, responseDataAll, responseEmpty and responseError, which add items to the shared
 * ArrayObjectAdapter and switch between the empty, error and progress views. Two paths request the
 * next page with presenter.reload: the grid's load-more listener, and selecting an item near the
 * end. Refresh events from the event bus clear the adapter and call reset before reload. The host
 * MainFragment reaches the fragment through mMainFragmentAdapter, and that adapter's fragmentHost
 * takes focus back when up is pressed on the first item.
 */
package com.evmeto.xl.douyutv.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.evmeto.tv.frame.bus.RxEventBus
import com.evmeto.xl.douyutv.activity.RtmpPlayerActivity
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.contract.ApicalRowGroup
import com.evmeto.xl.douyutv.contract.VideoGridContract
import com.evmeto.xl.douyutv.event.RefreshEvent
import com.evmeto.xl.douyutv.fragment.base.BaseGridLazyFragment
import com.evmeto.xl.douyutv.presenter.AllLivePresenter
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.douyutv.utils.ToastUtils2
import com.evmeto.xl.leanback.widget.ArrayObjectAdapter
import com.evmeto.xl.leanback.widget.BaseGridView
import com.evmeto.xl.leanback.widget.ClassPresenterSelector
import com.evmeto.xl.leanback.widget.OnItemViewClickedListener
import com.evmeto.xl.leanback.widget.OnLoadMoreListener
import io.reactivex.functions.Consumer

class AllLiveFragment : BaseGridLazyFragment<AllLivePresenter>(), MainFragment.MainFragmentAdapterProvider {
    private var mGridPresenter: VideoGridContract.Presenter? = null
    /**
     * The presenter is built along with the fragment, and newPresenter returns this same instance
     * on every call.
     */
    private val mAllLivePresenter = AllLivePresenter()

    /**
     * Ready means at least one item is in the adapter; initData, responseEmpty and responseError
     * decide on placeholder states from this.
     */
    override val isDataReady: Boolean
        get() = adapter != null && adapter.size() > 0

    override fun newPresenter(): AllLivePresenter {
        return mAllLivePresenter
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A new load starts only when the adapter is empty, so items that are already shown are
        // kept; reset before reload starts paging over.
        if (!isDataReady) {
            adapter.clear()
            showEmpty2()
            if (presenter != null) {
                presenter.reset()
                presenter.reload()
            }
        }
    }

    private var isShowToast: Boolean = false
    private val mOnLoadMoreListener = object : OnLoadMoreListener {
        override fun loadMore() {
            loadMoreData()
        }

        override fun showMsgLoading() {
            if (!isShowToast) {
                isShowToast = true
            }
        }

        override fun showMsgAllLoaded() {
            ToastUtils2.show("无更多数据!");
        }
    }

    override fun bindUI(rootView: View) {
        super.bindUI(rootView)
        // gridViewHolder is asserted non-null, so the base bindUI must create it before this line.
        val grid = gridViewHolder!!.gridView
        if (grid != null) {
            grid.setCanLoadMore(true)
            grid.setLoadMoreListener(mOnLoadMoreListener)
            grid.setOnKeyInterceptListener(mOnKeyInterceptListener)
        }
        setOnItemViewClickedListener(OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            run {
                // Only LiveBean items open the player, and room_id is asserted non-null.
                if (item is LiveBean) {
                    if (activity != null) {
                        RtmpPlayerActivity.launcher.launchWithDefaults(activity!!, item.room_id!!)
                    }
                }
            }
        })

        // Hands the adapter built in setupAdapter to the grid.
        updateAdapter(adapter)
    }

    // Pressing up on the first item hands focus back to the host.
    private val mOnKeyInterceptListener = BaseGridView.OnKeyInterceptListener {
        var consume = false;
        if (it.action == KeyEvent.ACTION_DOWN) {
            if (it.keyCode == KeyEvent.KEYCODE_DPAD_UP && selectedPosition2 == 0) {
                if (mMainFragmentAdapter != null
                    && null != mMainFragmentAdapter.fragmentHost
                ) {
                    consume = mMainFragmentAdapter.fragmentHost!!.requestFocusInner(View.FOCUS_UP)
                }
            }
        }
        // The key is consumed only when the host accepts focus; otherwise the grid handles it as
        // usual.
        consume
    }

    override fun gridOnItemSelected(position: Int) {
        super.gridOnItemSelected(position)
        // Start loading the next page when the selection nears the end.
        if (adapter != null && position + 4 >= adapter.size()) {
            if (!presenter.isLoadingMore) {
                gridViewHolder!!.gridView.loadMoreData();
            }
        }
    }

    /**
     * Kotlin runs this during construction, in source order with the property initializers above
     * it, so the adapter and grid presenter exist before any lifecycle callback.
     */
    init {
        setupAdapter()
    }

    private fun setupAdapter() {
        mGridPresenter = VideoGridContract.Presenter(4)
        mGridPresenter!!.setItemPresenter(BaseGridLazyFragment.defaultPresenter())
        gridPresenter = mGridPresenter
        // The adapter picks a row presenter by item class; LiveBean items map to
        // ApicalRowPresenter.
        val selector = ClassPresenterSelector()
            .addClassPresenter(LiveBean::class.java, ApicalRowGroup.ApicalRowPresenter())

        adapter = ArrayObjectAdapter(selector)
    }


    /**
     * Each override hands the call to the fragment; fragmentHost is filled in by the host and may
     * be null until then.
     */
    private val mMainFragmentAdapter = object :
        MainFragment.MainFragmentAdapter<AllLiveFragment>(this) {
        override fun isScrolling(): Boolean {
            return fragment.isScrolling2
        }

        override fun onKeyDown(keyCode: Int): Boolean {
            return fragment.onKeyDown(keyCode)
        }

        override fun isDataReady(): Boolean {
            return fragment.isDataReady
        }
    }

    override fun getMainFragmentAdapter(): MainFragment.MainFragmentAdapter<*> {
        return mMainFragmentAdapter
    }

    override fun showHeader(show: Boolean) {
        val host = mMainFragmentAdapter.fragmentHost
        host?.showHeaderView(show)
    }

    private fun loadMoreData() {
        if (presenter != null) {
            // Calls reload without reset, so paging goes on from the presenter's current state;
            // reset is only called where the adapter is also cleared.
            presenter.reload()
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with pageEnd in onPause, so each visible period is tracked from start to end.
        PageTracker.pageStart(AllLiveFragment::class.java)
    }

    override fun onPause() {
        super.onPause()
        PageTracker.pageEnd(AllLiveFragment::class.java)
    }

    override fun onKeyDown(keyCode: Int): Boolean {
        var consume = false
        when (keyCode) {
            // Back is always consumed here: it shows tips and scrolls to the top instead of
            // leaving.
            KeyEvent.KEYCODE_BACK -> {
                showTips()
                gridViewHolder!!.gridView.scrollToPosition(0);
                consume = true
            }
            else -> consume = super.onKeyDown(keyCode);
        }
        return consume
    }

    override fun setEntranceTransitionState(afterTransition: Boolean) {
        super.setEntranceTransitionState(afterTransition)
    }

    companion object {
        fun newInstance(): AllLiveFragment {
            val args = Bundle()
            val fragment = AllLiveFragment()
            fragment.arguments = args
            return fragment
        }

        private const val TAG = "AllLiveFragment"
    }

    fun responseData(beans: List<LiveBean>?) {
        hideEmpty2()
        // New items go after the existing ones, so earlier pages stay; a null or empty list adds
        // nothing, but notifyMoreLoaded still runs to end the grid's loading state.
        if (adapter != null && beans != null && beans.isNotEmpty()) {
            adapter.addAll(adapter.size(), beans)
        }

        if (gridViewHolder != null) {
            gridViewHolder!!.gridView.notifyMoreLoaded()
        }
    }

    fun responseDataAll(beans: List<LiveBean>?) {
        responseData(beans)
        // Used for the last page: it appends like responseData and then shows the no-more-data
        // toast.
        mOnLoadMoreListener.showMsgAllLoaded()
    }

    fun responseEmpty() {
        // When earlier pages are already shown, an empty response leaves the grid as it is.
        if (!isDataReady){
            showError2()
        }
    }

    fun responseError(){
        // Calls showProgress2 only while nothing is shown; loaded items stay visible after an
        // error.
        if (!isDataReady){
            showProgress2()
        }
    }

    override fun bindEvent() {
        // The subscription is tied to this fragment through observe(this, ...); useEventBus
        // returning true enables it.
        RxEventBus.getInstance().observe(this, RefreshEvent::class.java)
            .subscribe(object : Consumer<RefreshEvent>{
                override fun accept(t: RefreshEvent) {
                    when(t.type){
                        // Type 1 clears the grid and reloads at once; types other than 1 and 2 are
                        // ignored.
                        1 ->{
                            showEmpty2()
                            adapter.clear()
                            if (presenter != null) {
                                presenter.reset()
                                presenter.reload()
                            }
                        }
                        2 ->{
                            showTips()
                            gridViewHolder!!.gridView.scrollToPosition(0);
                            // Type 2 first scrolls to the top and then clears and reloads 300 ms
                            // later, so the scroll happens while the old items are still in place.
                            handler.postDelayed(object : Runnable{
                                override fun run() {
                                    showEmpty2()
                                    adapter.clear()
                                    if (presenter != null) {
                                        presenter.reset()
                                        presenter.reload()
                                    }
                                }
                            }, 300L)

                        }
                    }
                }
            })
    }

    override fun useEventBus(): Boolean {
        return true
    }
}
