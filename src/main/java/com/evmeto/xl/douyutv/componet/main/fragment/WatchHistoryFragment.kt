/*
 * Shows watch history on a TV screen as a four-column grid with two tabs, live rooms and videos,
 * switched by moving D-pad focus onto a tab. Tab focus, bus events and lifecycle calls go through
 * loadCurrentTab or the presenter directly; the presenter answers through HistoryCallback, and
 * setLiveHistory, setVideoHistory or showEmptyState refill historyList and refresh the adapter.
 * The manage button enters an edit mode: a delete-flagged item click reloads the tab and a delayed
 * handler message restores focus, while the delete button wipes both histories after confirmation.
 * The presenter exists only between onFragmentAttached and onFragmentDetached, and each load path
 * checks for it first.
 */
package com.evmeto.xl.douyutv.componet.main.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.adapter.HistoryAdapter
import com.evmeto.xl.douyutv.base.TVBaseFragment
import com.evmeto.xl.douyutv.bean.AbsHistoryBean
import com.evmeto.xl.douyutv.bean.LiveHistoryBean
import com.evmeto.xl.douyutv.bean.VideoHistoryBean
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity
import com.evmeto.xl.douyutv.extension.bindView
import com.evmeto.xl.douyutv.manager.UserLiveHistoryManager
import com.evmeto.xl.douyutv.manager.VideoHistoryManager
import com.evmeto.xl.douyutv.presenter.WatchHistoryPresenter
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.widget.ConfirmDialog2
import com.evmeto.xl.douyutv.widget.SpaceItemDecoration
import com.evmeto.xl.douyutv.widget.TvGridRecyclerView
import com.orhanobut.logger.Logger
import shared.lib.event.main.message.HistoryClearedEvent
import app.state.StateIndex
import app.bus.RxBusHolder
import com.evmeto.logupload.BaseHandler

class WatchHistoryFragment : TVBaseFragment<WatchHistoryPresenter?>(), MainFragment.MainFragmentAdapterProvider {
    private val mTvCancel: TextView by bindView(R.id.tv_cancel)
    private val mTvDelete: TextView by bindView(R.id.tv_delete)
    private val mHistoryTgrv: TvGridRecyclerView by bindView(R.id.histroy_gridview)
    private val mLoadingProgress: FrameLayout by bindView(R.id.loading_progress)

    private val mVideoTabLine: View by bindView(R.id.videoTabLine)
    private val mVideoTabTv: TextView by bindView(R.id.video_tab_tv)
    private val mTabManage: TextView by bindView(R.id.tab_manage)
    private val mVideoTabRl: RelativeLayout by bindView(R.id.video_tab_rl)
    private val mLiveTabLine: View by bindView(R.id.liveTabLine)
    private val mLiveTabTv: TextView by bindView(R.id.live_tab_tv)
    private val mLiveTabRl: RelativeLayout by bindView(R.id.live_tab_rl)
    private val mRlTitle: RelativeLayout by bindView(R.id.rl_title)
    private val mLlHasHistory: LinearLayout by bindView(R.id.ll_has_history)
    private val mRlNoHistory: RelativeLayout by bindView(R.id.rl_no_history)

    /**
     * The index values are paired with tabs in reverse of their names: selectTab stores
     * TAB_VIDEO_INDEX for the live tab, and loadCurrentTab maps TAB_VIDEO_INDEX to live history,
     * so both methods must change together.
     */
    private val TAB_LIVE_INDEX = 1
    private val TAB_VIDEO_INDEX = 2
    private var tabType = TAB_VIDEO_INDEX
    /**
     * Grid position to refocus after a delete; -1 means no pending focus, and focusPendingItem
     * then does nothing.
     */
    private var focusIndex = -1
    /**
     * Set when a row launches a player, so the StateIndex 2 event reloads only after returning
     * from playback.
     */
    private var isItemClicked = false
    lateinit var mAdapter: HistoryAdapter
    var presenter: WatchHistoryPresenter? = null
        private set
    var historyList: MutableList<AbsHistoryBean?>? = null
        private set

    private lateinit var mLoadingView: ImageView
    private var loadingAnimation: Animation? = null
    /**
     * Compared by reference in the tab focus listeners, so it only matches when it holds the
     * TAB_LIVE or TAB_VIDEO constant itself.
     */
    var currentTab: String = TAB_LIVE
    private var fragmentAdapter: MutlForamtMainFragmentAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.watch_history_layout
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun getMainFragmentAdapter(): MainFragment.FragmentAdapter<*> {
        // Created on first request and cached, so the key routing always reaches the same adapter
        // instance.
        if (fragmentAdapter == null) {
            fragmentAdapter = MutlForamtMainFragmentAdapter(this)
        }
        return fragmentAdapter!!
    }

    override fun initListeners() {
        // Index 1 always reloads the current tab; index 2 reloads only after a row was clicked,
        // clears the flag so later index 2 events are ignored, and scrolls back to the top when
        // rows remain.
        addDisposable(RxBusHolder.getBus().observe(this, StateIndex::class.java).subscribe { next: StateIndex ->
            when (next.index) {
                1 -> {
                    loadCurrentTab()
                }

                2 -> {
                    if (!isItemClicked) {
                        return@subscribe
                    }
                    isItemClicked = false
                    loadCurrentTab()
                    if (historyList!!.size > 0) {
                        mHistoryTgrv.scrollToPosition(0)
                    }
                }
                else -> {}
            }
        })
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        mLoadingView = rootView.findViewById<ImageView>(R.id.image)!!
        // Marks the live tab as selected, which sets tabType to TAB_VIDEO_INDEX, so the first load
        // shows live history.
        selectTab(TAB_LIVE)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // This list is handed to the adapter; later loads mutate this same object and call
        // notifyDataSetChanged instead of giving the adapter a new list.
        historyList = ArrayList()
        mAdapter = HistoryAdapter(requireContext(), historyList as List<AbsHistoryBean>?)
        val manager: GridLayoutManager = GridLayoutManager(context, GRID_SPAN_COUNT)
        manager.orientation = GridLayoutManager.VERTICAL
        mHistoryTgrv.setLayoutManager(manager)
        mHistoryTgrv.setHasFixedSize(true)
        mHistoryTgrv.addItemDecoration(SpaceItemDecoration(0, 15, 0, 15))
        mHistoryTgrv.setAdapter(mAdapter)
        // Does nothing if the presenter is not attached yet; lazyLoad repeats the load later.
        loadCurrentTab()
        bindListeners()

    }

    override fun lazyLoad() {
        super.lazyLoad()
        loadCurrentTab()
    }

    /**
     * Reached through MutlForamtMainFragmentAdapter.handleKeyDown. Back is always consumed, even
     * outside edit mode, where it does nothing; every other key returns false so the caller can
     * handle it.
     */
    fun onKeyBack(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAdapter.isSelectMode) {
                exitEditMode()
            }
            return true
        }
        return false
    }

    override fun onFragmentAttached() {
        presenter = WatchHistoryPresenter()
        presenter?.attachView(this)
    }

    override fun onFragmentDetached() {
        presenter?.detachView()
        presenter = null
    }

    /**
     * Shared focus style for the manage, delete and cancel buttons: focused views grow to 115% and
     * switch background over 300 ms, and losing focus reverses both.
     */
    fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            view.setBackgroundResource(R.drawable.bg_short_btn_on)
            view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300)
        } else {
            view.setBackgroundResource(R.drawable.bg_short_btn)
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
        }
    }

    private fun bindListeners() {
        mLiveTabRl.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Only a move from the video tab reloads; refocusing the tab that is already
                // current keeps the rows. Rows are cleared first so stale video items are not
                // visible while the live load runs.
                if (presenter != null && currentTab === TAB_VIDEO) {
                    if (historyList != null && historyList!!.size > 0) {
                        historyList!!.clear()
                        Logger.t(TAG).d("1111")
                        mAdapter.notifyDataSetChanged()
                    }
                    showLoading()
                    presenter!!.loadCachedHistory(HistoryCallback())
                }
                currentTab = TAB_LIVE
                selectTab(currentTab)
                // Overrides the underline and orange text that selectTab just applied, so a
                // focused tab shows the focused background style instead; losing focus calls
                // selectTab again to bring the selected style back.
                mLiveTabLine.setVisibility(View.GONE)
                mLiveTabTv.setTextColor(Color.parseColor("#f6f6f6"))
                mLiveTabRl.setBackgroundResource(R.drawable.bg_long_btn_on)
            } else {
                mLiveTabRl.setBackgroundResource(R.color.history_tab_normal)
                selectTab(currentTab)
            }
        }
        mVideoTabRl.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Mirror of the live tab listener: only a move away from the live tab clears the
                // rows and loads video history.
                if (presenter != null && currentTab === TAB_LIVE) {
                    if (historyList != null && historyList!!.size > 0) {
                        historyList!!.clear()
                        Logger.t(TAG).d("2222")
                        mAdapter.notifyDataSetChanged()
                    }
                    showLoading()
                    presenter!!.loadVideoHistory(HistoryCallback())
                }
                currentTab = TAB_VIDEO
                selectTab(currentTab)
                mVideoTabLine.setVisibility(View.GONE)
                mVideoTabTv.setTextColor(Color.parseColor("#f6f6f6"))
                mVideoTabRl.setBackgroundResource(R.drawable.bg_long_btn_on)
            } else {
                mVideoTabRl.setBackgroundResource(R.color.history_tab_normal)
                selectTab(currentTab)
            }
        }
        mTabManage.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mTabManage.setBackgroundResource(R.drawable.bg_long_btn_on)
            } else {
                mTabManage.setBackgroundResource(R.color.history_tab_normal)
            }
        }
        mTabManage.setOnClickListener { v ->
            mAdapter.setSelectMode(true)
            Logger.t(TAG).d("3333")
            mAdapter.notifyDataSetChanged()
            if (mTvDelete != null) {
                mTvDelete.setVisibility(View.VISIBLE)
            }
            mTvCancel.setVisibility(View.VISIBLE)
            mTabManage.setVisibility(View.GONE)
            mLiveTabRl.requestFocus()
        }
        if (mTvDelete != null) {
            // The sure listener is set after show(). Confirming clears both live and video history
            // whichever tab is showing, shows the empty state, hides the tabs and posts
            // HistoryClearedEvent on the bus.
            mTvDelete.setOnClickListener { v ->
                val dialog =
                    ConfirmDialog2(requireActivity(), true)
                dialog.show()
                dialog.setOnSureListener(object : ConfirmDialog2.OnSureListener {
                    override fun onSure() {
                        VideoHistoryManager().clearAll()
                        UserLiveHistoryManager().clearAll()
                        showEmptyState()
                        hideTabControls()
                        RxBusHolder.getBus().post(HistoryClearedEvent())
                    }
                })
            }
        }
        mTvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                exitEditMode()
            }
        })
        mTabManage.setOnFocusChangeListener { v, hasFocus -> onFocusChange(v, hasFocus) }
        if (mTvDelete != null) {
            mTvDelete.setOnFocusChangeListener { v, hasFocus -> onFocusChange(v, hasFocus) }
        }
        mTvCancel.setOnFocusChangeListener { v, hasFocus -> onFocusChange(v, hasFocus) }
        mAdapter.setItemClickListener(object : HistoryAdapter.ItemClickListener {
            override fun onItemClick(historyBean: AbsHistoryBean, isDelete: Boolean, index: Int) {
                // A delete-flagged click remembers the index, reloads the tab and refocuses that
                // slot 500 ms later through RefreshHandler.
                if (isDelete) {
                    focusIndex = index
                    loadCurrentTab()
                    scheduleFocusRefresh()
                } else {
                    isItemClicked = true
                    // Any bean that is not a VideoHistoryBean must be a LiveHistoryBean or the
                    // cast throws; a video bean with a null vid throws too.
                    if (historyBean is VideoHistoryBean) {
                        VodPlayerActivity.launch(requireContext(), historyBean.vid!!)
                    } else {
                        val live = historyBean as LiveHistoryBean
                        RtmpPlayerActivity.start2(requireContext(), live.room_id.toString())
                    }
                }
            }
        })
        mAdapter.setItemSelectedListener(object : HistoryAdapter.ItemSelectedListener {
            override fun onItemSelected(view: View, index: Int, bean: AbsHistoryBean) {
                setLiveItemSelected(bean is LiveHistoryBean)
                setSelectedPosition(index)
                // The grid is made focusable again because showEmptyState turns its focus off.
                mHistoryTgrv.setFocusable(true)
                mHistoryTgrv.setSelection(index)
                mHistoryTgrv.alignViewVertically(view, index)
            }
        })
    }

    /**
     * With tabType TAB_VIDEO_INDEX (live tab) it checks and loads live history; with
     * TAB_LIVE_INDEX (video tab) it loads video history. A tab with no history goes straight to
     * the empty state without asking the presenter to load.
     */
    private fun loadCurrentTab() {
        if (presenter == null) {
            return
        }
        Logger.t(TAG).d("tabTypeValue = " + tabType)
        if (tabType == TAB_VIDEO_INDEX) {
            if (presenter!!.hasLiveHistory()) {
                showLoading()
                presenter!!.loadCachedHistory(HistoryCallback())
                showTabControls()
            } else {
                showEmptyState()
            }
        } else if (tabType == TAB_LIVE_INDEX) {
            if (presenter!!.hasVideoHistory()) {
                showLoading()
                presenter!!.loadVideoHistory(HistoryCallback())
                showTabControls()
            } else {
                showEmptyState()
            }
        }
    }

    /**
     * Hides the title row and removes the tabs and delete button from focus, so D-pad navigation
     * cannot land on views that are hidden.
     */
    private fun hideTabControls() {
        mRlTitle.setVisibility(View.GONE)
        mVideoTabRl.setFocusable(false)
        mLiveTabRl.setFocusable(false)
        if (mTvDelete != null) {
            mTvDelete.setFocusable(false)
        }
    }

    private fun showTabControls() {
        mRlTitle.setVisibility(View.VISIBLE)
        mVideoTabRl.setFocusable(true)
        mLiveTabRl.setFocusable(true)
        if (mTvDelete != null) {
            mTvDelete.setFocusable(true)
        }
    }

    private fun selectTab(tag: String) {
        if (tag == TAB_LIVE) {
            mLiveTabLine.setVisibility(View.VISIBLE)
            mVideoTabLine.setVisibility(View.GONE)
            mLiveTabTv.setTextColor(Color.parseColor("#ea9438"))
            mVideoTabTv.setTextColor(Color.parseColor("#f6f6f6"))
            // Stores the index that loadCurrentTab treats as live history.
            tabType = TAB_VIDEO_INDEX
        } else if (tag == TAB_VIDEO) {
            mLiveTabLine.setVisibility(View.GONE)
            mVideoTabLine.setVisibility(View.VISIBLE)
            mVideoTabTv.setTextColor(Color.parseColor("#ea9438"))
            mLiveTabTv.setTextColor(Color.parseColor("#f6f6f6"))
            tabType = TAB_LIVE_INDEX
        }
    }

    fun setLiveItemSelected(selected: Boolean) {
    }

    /**
     * Clears and notifies before adding so the grid never mixes old and new rows. Example: 6 old
     * rows and a list of 3 give historyList size 3. A null list throws.
     */
    private fun setVideoHistory(list: List<VideoHistoryBean?>?) {
        if (historyList != null && historyList!!.size > 0) {
            historyList!!.clear()
            Logger.t(TAG).d("4444")
            mAdapter.notifyDataSetChanged()
        }
        hideLoading()
        // Undoes showEmptyState: hides the empty view and shows the grid again.
        mRlNoHistory.isFocusable = false
        mRlNoHistory.visibility = View.GONE
        mLlHasHistory.visibility = View.VISIBLE
        mHistoryTgrv.visibility = View.VISIBLE
        historyList!!.addAll(list!!)
        Logger.t(TAG).d("5555")
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Same steps as setVideoHistory, for live rooms.
     */
    private fun setLiveHistory(list: List<LiveHistoryBean?>?) {
        if (historyList != null && historyList!!.size > 0) {
            historyList!!.clear()
            Logger.t(TAG).d("6666")
            mAdapter.notifyDataSetChanged()
        }
        hideLoading()
        mRlNoHistory.isFocusable = false
        mRlNoHistory.visibility = View.GONE
        mLlHasHistory.visibility = View.VISIBLE
        mHistoryTgrv.visibility = View.VISIBLE
        historyList!!.addAll(list!!)
        Logger.t(TAG).d("7777")
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Reverses the manage click: hides delete and cancel, shows manage again and leaves select
     * mode. Scrolling to position 0 is skipped on an empty list.
     */
    private fun exitEditMode() {
        if (mTvDelete != null) {
            mTvDelete.setVisibility(View.GONE)
        }
        if (mTvCancel != null) {
            mTvCancel.setVisibility(View.GONE)
        }
        if (mTabManage != null) {
            mTabManage.setVisibility(View.VISIBLE)
        }
        mAdapter.setSelectMode(false)
        Logger.t(TAG).d("8888")
        mAdapter.notifyDataSetChanged()
        if (historyList!!.size > 0) {
            mHistoryTgrv.scrollToPosition(0)
        }
    }

    private fun showLoading() {
        mRlNoHistory.visibility = View.GONE
        mLoadingProgress.visibility = View.VISIBLE
        // A new animation is loaded on each call and kept in loadingAnimation, so hideLoading
        // cancels the most recent one.
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation)
        mLoadingView.animation = loadingAnimation
        loadingAnimation!!.startNow()
    }

    private fun hideLoading() {
        if (loadingAnimation != null) {
            loadingAnimation!!.cancel()
        }
        mLoadingProgress.visibility = View.GONE
    }

    /**
     * Clears historyList and hides the grid and loading view. The grid is made unfocusable so
     * D-pad focus cannot enter an empty list.
     */
    private fun showEmptyState() {
        historyList!!.clear()
        mLoadingProgress.visibility = View.GONE
        mRlNoHistory.isFocusable = false
        mRlNoHistory.visibility = View.VISIBLE
        mLlHasHistory.visibility = View.VISIBLE
        mHistoryTgrv.isFocusable = false
        mHistoryTgrv.visibility = View.GONE
    }

    fun scheduleFocusRefresh() {
        // A new handler is created on each call; message 0 is handled by focusPendingItem after
        // 500 ms.
        RefreshHandler(this).sendEmptyMessageDelayed(0, 500)
    }

    fun setSelectedPosition(selectedPosition: Int) {
    }

    /**
     * Relies on historyList already holding the reloaded rows when the message arrives. Example: 5
     * rows and the row at index 2 deleted gives size 4 > 2, so position 2, now the next row, gets
     * focus; with index 4 deleted, size 4 equals focusIndex, so position 3 gets focus. A position
     * with no laid-out view returns null and focus stays where it is.
     */
    fun focusPendingItem() {
        Logger.t(TAG).d("size = " + historyList!!.size)
        if (focusIndex == -1 || historyList!!.size == 0) {
            return
        }
        if (historyList!!.size > focusIndex) {
            val key = mHistoryTgrv.layoutManager?.findViewByPosition(focusIndex)
            if (key != null) {
                key.requestFocus()
            }
        } else if (historyList!!.size == focusIndex) {
            // the removed item was the last one, so focus the new last child
            val key = mHistoryTgrv.layoutManager?.findViewByPosition(focusIndex - 1)
            if (key != null) {
                key.requestFocus()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause, so each visible period is reported as one page view.
        AnalyticsHelper.onPageStart(WatchHistoryFragment::class.java)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPageEnd(WatchHistoryFragment::class.java)
    }

    class RefreshHandler(fragment: WatchHistoryFragment?) : BaseHandler<WatchHistoryFragment?>(fragment) {
        override fun disposeMessage(fragment: WatchHistoryFragment?, message: Message) {
            // The handler can hand over a null fragment, so that case is ignored. Only message 0
            // is used, as sent by scheduleFocusRefresh.
            if (fragment == null) {
                return
            }
            if (message.what == 0) {
                fragment.focusPendingItem()
            }
        }
    }

    /**
     * Inner class so presenter results go straight to this fragment's setLiveHistory,
     * setVideoHistory and showEmptyState.
     */
    inner class HistoryCallback : WatchHistoryPresenter.HistoryCallback {
        override fun onVideoHistoryLoaded(list: List<VideoHistoryBean>) {
            setVideoHistory(list)
        }

        override fun onLiveHistoryLoaded(list: List<LiveHistoryBean>) {
            setLiveHistory(list)
        }

        override fun onHistoryEmpty() {
            showEmptyState()
        }
    }

    class MutlForamtMainFragmentAdapter(fragment: WatchHistoryFragment) : MainFragment.FragmentAdapter<WatchHistoryFragment>(fragment) {
        /**
         * Forwards key-downs so back presses leave edit mode; see onKeyBack.
         */
        override fun handleKeyDown(keyCode: Int): Boolean {
            return fragment.onKeyBack(keyCode)
        }
    }

    companion object {
        private val TAG = "WatchHistoryFragment"
        /**
         * Number of grid columns.
         */
        private val GRID_SPAN_COUNT = 4
        private val TAB_LIVE = "tab_live"
        private val TAB_VIDEO = "tab_video"

        /**
         * Stores the category index, name and id in the fragment's arguments bundle.
         */
        fun newInstance(
            cateIndex: Int,
            cateName: String,
            cateId: String
        ): WatchHistoryFragment {
            val args = Bundle()
            args.putInt("cateIndex", cateIndex)
            args.putString("cateName", cateName)
            args.putString("cateId", cateId)
            val categoryFragment = WatchHistoryFragment()
            categoryFragment.setArguments(args)
            return categoryFragment
        }
    }
}
