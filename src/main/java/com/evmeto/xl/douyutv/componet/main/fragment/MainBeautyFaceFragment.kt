/*
 * Shows a category's live rooms and videos in a leanback grid, with a loading spinner and a
 * placeholder for empty or failed loads. BeautyFacePresenter fetches pages and calls back into
 * showLiveList, showVideoList, showEmptyVideos or showNetworkError. Those callbacks append items
 * to one of two ArrayObjectAdapters and put that adapter back into the grid. mTabType decides
 * which adapter, column count and saved position apply. Selection and key listeners decide when
 * the host's tab row may take focus and when the next page is requested, and bus events trigger
 * reloads.
 */
package com.evmeto.xl.douyutv.componet.main.fragment

import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.leanback.widget.ArrayObjectAdapter

import butterknife.BindView

import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVBaseFragment
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.bean.VideoBean
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity
import com.evmeto.xl.douyutv.presenter.BeautyFacePresenter
import com.evmeto.xl.douyutv.presenter.BeautyPresenter
import com.evmeto.xl.douyutv.presenter.BeautyVideoPresenter
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.widget.BrowseRelativeLayout
import com.evmeto.xl.douyutv.widget.leanback_extends.EffectVerticalGridView

import app.bus.RxBusHolder
import app.log.Logger2
import app.state.StateIndex

import com.evmeto.logupload.BaseHandler

class MainBeautyFaceFragment : TVBaseFragment<BeautyFacePresenter>(), MainFragment.MainFragmentAdapterProvider {

    companion object {
        private const val LOG_TAG = "MainBeautyFaceFragment"

        /**
         * Message code that the refresh timer posts and BeautyFaceHandler matches; other code can
         * read it, but only this class can set it.
         */
        var refreshMessage = 34
            private set

        private const val TAB_LIVE = "tab_live"
        private const val TAB_VIDEO = "tab_video"

        /**
         * The column counts also act as row thresholds: positions below them form the top row,
         * where the host's tabs may take focus, and items within the last row trigger paging.
         */
        private const val LIVE_COLUMNS = 4
        private const val VIDEO_COLUMNS = 3

        /**
         * Arguments go into a Bundle so they survive fragment recreation; this class reads back
         * only tabId and cateLevel, which are later passed with !! to the presenter, so both must
         * be non-null.
         */
        fun newInstance(index: Int, cateName: String, cateId: String, tabId: String, level: String): MainBeautyFaceFragment {
            val bundle = Bundle()
            bundle.putInt("cateIndex", index)
            bundle.putString("cateName", cateName)
            bundle.putString("cateId", cateId)
            bundle.putString("tabId", tabId)
            bundle.putString("cateLevel", level)
            val fragment = MainBeautyFaceFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    @BindView(R.id.fragment_beauty)
    lateinit var fragmentBeauty: RelativeLayout

    @BindView(R.id.root)
    lateinit var mRoot: BrowseRelativeLayout

    @BindView(R.id.rl_no_video)
    lateinit var mRlNoVideo: RelativeLayout

    @BindView(R.id.iv_no_video)
    lateinit var ivNoVideo: ImageView

    @BindView(R.id.loading_layout)
    lateinit var mLoadingProgress: FrameLayout

    @BindView(R.id.tv_no_video)
    lateinit var mTvNoVideo: TextView

    @BindView(R.id.ev_grid_view)
    lateinit var mEvGridView: EffectVerticalGridView

    @BindView(R.id.rl_tab)
    lateinit var mRlTab: BrowseRelativeLayout

    /**
     * Last selected index for each tab, restored when the matching adapter is put back into the
     * grid.
     */
    private var mLivePosition = 0
    private var mVideoPosition = 0

    private var mLoadingAnimation: Animation? = null
    private var mImageView: ImageView? = null

    /**
     * Total video count from the latest video page; video paging stops once the adapter holds this
     * many items.
     */
    private var mVideoTotal = 0

    private var mCateLevel: String? = null
    private var mTabId: String? = null

    /**
     * Attached in onFragmentAttached and detached in onFragmentDetached.
     */
    private val mPresenter: BeautyFacePresenter = BeautyFacePresenter()
    private var mTabType = TAB_LIVE

    /**
     * Built with this fragment; its refresh messages reach onRefreshTimeout through
     * BeautyFaceHandler.
     */
    private var mHandler: BaseHandler<*> = BeautyFaceHandler(this)

    private val mBeautyPresenter = BeautyPresenter()
    /**
     * Live and video items are kept in separate adapters, so switching tabs swaps the adapter
     * instead of mixing the lists.
     */
    private val mLiveAdapter = ArrayObjectAdapter(mBeautyPresenter)

    private val mBeautyVideoPresenter = BeautyVideoPresenter()
    private val mVideoAdapter = ArrayObjectAdapter(mBeautyVideoPresenter)

    /**
     * Created lazily in getMainFragmentAdapter; until then setMainFragmentEnabled and the BACK
     * branch do nothing.
     */
    private var mCateAdapter: MainFragment.FragmentAdapter<*>? = null

    override fun getLayoutId(): Int = R.layout.fragment_beauty_face

    override fun isEventBusEnabled(): Boolean = true

    val rootLayout: BrowseRelativeLayout
        get() = mRoot

    val tvNoVideo: TextView
        get() = mTvNoVideo

    val gridView: EffectVerticalGridView
        get() = mEvGridView

    protected val handler: BaseHandler<*>
        get() = mHandler

    val tabType: String
        get() = mTabType

    val loadingLayout: FrameLayout
        get() = mLoadingProgress

    val noVideoLayout: RelativeLayout
        get() = mRlNoVideo

    /**
     * The grid starts unfocusable and only becomes focusable when showLiveList or showVideoList
     * receive data; the live tab and its column count are installed first.
     */
    override fun initView(rootView: View) {
        super.initView(rootView)
        mImageView = rootView.findViewById<View>(R.id.image) as ImageView
        gridView.isFocusable = false
        mTabType = TAB_LIVE
        updateGridColumns(mTabType)
        updateLiveGrid()
    }

    override fun initData(savedInstanceState: Bundle?) {
        setupListeners()
    }

    override fun initListeners() {
        // Both cases act only when the current tab already has items, so an event during the first
        // load does not start a second request.
        addDisposable(RxBusHolder.getBus().observe(this, StateIndex::class.java).subscribe { stateIndex ->
            when (stateIndex.index) {
                1 -> {
                    if (hasCurrentTabItems()) {
                        reloadCurrentTab()
                    }
                }
                2 -> if (hasCurrentTabItems()) {
                    gridView.scrollToPosition(0)
                    setMainFragmentEnabled(true)
                    // The reload runs 300 ms later on mHandler, after the scroll to the top and
                    // the re-enabling of the tabs above.
                    handler.postDelayed({ reloadCurrentTab() }, 300)
                }
            }
        })
    }

    private fun setupListeners() {

        // Example with 4 live columns: positions 0–3 are the top row, so the tabs stay focusable.
        // Selecting position 16 of 20 gives 20 - 16 = 4 ≤ 4, the last row, so the next live page
        // is requested, unless loadLiveList sees that the presenter has reached the end.
        gridView.setOnItemSelectedListener { _, _, position ->
            if (mTabType == TAB_LIVE) {
                mLivePosition = position
                if (position < LIVE_COLUMNS) {
                    setMainFragmentEnabled(true)
                } else {
                    setMainFragmentEnabled(false)
                }

                //直播列表，加载更多
                if (mLiveAdapter.size() - position <= LIVE_COLUMNS) {
                    loadLiveList()
                }
            } else {
                mVideoPosition = position
                if (position < VIDEO_COLUMNS) {
                    setMainFragmentEnabled(true)
                } else {
                    setMainFragmentEnabled(false)
                }

                //视频列表，加载更多
                if (mVideoAdapter.size() - position <= VIDEO_COLUMNS && mVideoAdapter.size() < mVideoTotal) {
                    loadMoreVideos()
                }
            }
        }

        // Pressing UP on an item whose index is below LIVE_COLUMNS (in either tab) is handed to
        // the host as FOCUS_UP; returning false lets the grid handle the key itself.
        gridView?.setOnKeyInterceptListener { event ->
            //在前几项上按上键时，把焦点向上交给宿主
            if (event.action == KeyEvent.ACTION_DOWN && gridView.selectedPosition < LIVE_COLUMNS && event.keyCode == KeyEvent.KEYCODE_DPAD_UP
                && getMainFragmentAdapter().getHost() != null) {
                return@setOnKeyInterceptListener getMainFragmentAdapter().getHost()!!.handleKey(View.FOCUS_UP)
            }
            return@setOnKeyInterceptListener false
        }
        // On BACK key-down, the grid scrolls to the top and the tabs are re-enabled, then the host
        // is asked to move focus up; returning false lets the event continue when there is no
        // adapter or host.
        rootLayout.setOnDispatchKeyListener(View.OnKeyListener { _, keyCode, event: KeyEvent ->
            Logger2.debug(LOG_TAG, "tabType : $tabType")
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                gridView.scrollToPosition(0)
                setMainFragmentEnabled(true)
                if (mCateAdapter != null && mCateAdapter!!.getHost() != null) {
                    return@OnKeyListener mCateAdapter!!.getHost()!!.handleKey(View.FOCUS_UP)
                }
            }
            return@OnKeyListener false
        })
        // A click opens the live player for a room or the VOD player for a video; the video id
        // must be non-null.
        mBeautyPresenter.setOnItemClickListener(object : BeautyPresenter.ItemClickListener {
            override fun onRoomClick(roomId: String) {
                RtmpPlayerActivity.launcher.launch(requireContext(), roomId)
            }
        })

        mBeautyVideoPresenter.setOnItemClickListener(object : BeautyVideoPresenter.ItemClickListener {
            override fun onVideoClick(vid: String?) {
                VodPlayerActivity.launcher.launch(requireContext(), vid!!)
            }
        })
    }

    override fun onFragmentAttached() {
        mPresenter.attachView(this)
    }

    override fun onFragmentDetached() {
        mPresenter.detachView()
    }

    /**
     * Creates one BeautyFaceAdapter on first call and returns that same instance afterwards.
     */
    override fun getMainFragmentAdapter(): MainFragment.FragmentAdapter<*> {
        if (mCateAdapter == null) {
            mCateAdapter = BeautyFaceAdapter(this)
        }
        return mCateAdapter!!
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            mTabId = bundle.getString("tabId")
            mCateLevel = bundle.getString("cateLevel")
        }
    }

    /**
     * The offset is reset so the first live request starts from the first page.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        showLoading()
        mPresenter.resetLiveOffset()
        mPresenter.loadLiveList(mCateLevel!!, mTabId!!)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onPageStart(MainBeautyFaceFragment::class.java)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPageEnd(MainBeautyFaceFragment::class.java)
    }

    /**
     * True when the adapter for the active tab holds at least one item; false for any other tab
     * value.
     */
    fun hasCurrentTabItems(): Boolean {
        if (mTabType == TAB_LIVE) {
            return mLiveAdapter.size() > 0
        } else if (mTabType == TAB_VIDEO) {
            if (mVideoAdapter.size() > 0) {
                return true
            }
        }
        return false
    }

    /**
     * Both adapters are cleared, not just the active one; then only the active tab's paging offset
     * is reset and its first page is fetched behind the spinner.
     */
    fun reloadCurrentTab() {
        if (mTabType == TAB_LIVE) {
            if (mVideoAdapter.size() > 0) {
                mVideoAdapter.clear()
            }
            if (mLiveAdapter.size() > 0) {
                mLiveAdapter.clear()
            }
            mPresenter.resetLiveOffset()
            showLoading()
            mPresenter.loadLiveList(mCateLevel!!, mTabId!!)
        } else if (mTabType == TAB_VIDEO) {
            if (mLiveAdapter.size() > 0) {
                mLiveAdapter.clear()
            }
            if (mVideoAdapter.size() > 0) {
                mVideoAdapter.clear()
            }
            mPresenter.resetVideoOffset()
            showLoading()
            mPresenter.loadVideoList()
        }
    }


    private fun loadLiveList() {
        // Skips the request once the presenter reports that there are no more live pages.
        if (!mPresenter.isReachedEnd()) {
            mPresenter.loadLiveList(mCateLevel!!, mTabId!!)
        }
    }

    private fun loadMoreVideos() {
        mPresenter.loadVideoList()
    }

    private fun updateLiveGrid() {
        gridView.setNumColumns(LIVE_COLUMNS)
        // Reinstalls the live adapter and selects the saved live position.
        gridView.setAdapterAndPosition(mLiveAdapter, mLivePosition)
    }

    private fun updateGridColumns(tab: String) {
        if (tab == TAB_LIVE) {
            gridView.setNumColumns(LIVE_COLUMNS)
        } else if (tab == TAB_VIDEO) {
            gridView.setNumColumns(VIDEO_COLUMNS)
        }
    }

    private fun updateVideoGrid() {
        gridView.setNumColumns(VIDEO_COLUMNS)
        gridView.setAdapterAndPosition(mVideoAdapter, mVideoPosition)
    }

    /**
     * Forwards to the host's tab row; once mCateAdapter exists, it expects the adapter's host to
     * be set.
     */
    private fun setMainFragmentEnabled(enabled: Boolean) {
        if (mCateAdapter != null) {
            mCateAdapter!!.getHost()!!.setTabFocusEnabled(enabled)
        }
    }

    /**
     * 在lazyload中显示Loading条，请求完数据停止Loading
     */
    private fun showLoading() {
        // Hides the placeholder and grid focus, then reloads and starts the spinner animation,
        // keeping it in mLoadingAnimation so stopLoadingAnimation can cancel it.
        noVideoLayout.visibility = View.GONE
        gridView.isFocusable = false
        loadingLayout.visibility = View.VISIBLE
        mLoadingAnimation = AnimationUtils.loadAnimation(context, R.anim.main_loading)
        mImageView!!.animation = mLoadingAnimation
        mLoadingAnimation!!.startNow()
    }

    /**
     * 网络请求完数据停止Loading
     */
    private fun stopLoadingAnimation() {
        // Null until showLoading has run once.
        if (mLoadingAnimation != null) {
            mLoadingAnimation!!.cancel()
        }
        loadingLayout.visibility = View.GONE
    }

    /**
     * 占位 无视频 或者网络异常
     */
    fun showEmptyVideos() {
        stopLoadingAnimation()
        // The empty state and the network-error state use the same layout and differ only in the
        // text shown.
        gridView.isFocusable = false
        gridView.visibility = View.GONE
        noVideoLayout.visibility = View.VISIBLE
        tvNoVideo.text = "暂无相关视频"
    }

    fun showNetworkError() {
        stopLoadingAnimation()
        gridView.isFocusable = false
        gridView.visibility = View.GONE
        noVideoLayout.visibility = View.VISIBLE
        tvNoVideo.text = "网络异常"
    }

    /**
     * 直播fetch到数据
     */
    fun showLiveList(liveList: List<LiveBean>?) {
        stopLoadingAnimation()
        noVideoLayout.visibility = View.GONE
        gridView.visibility = View.VISIBLE
        gridView.isFocusable = true
        // Pages are appended at the end and build up until reloadCurrentTab clears them; a null or
        // empty page still reveals the grid and restarts the refresh timer.
        if (liveList != null && liveList.size > 0) {
            mLiveAdapter.addAll(mLiveAdapter.size(), liveList)
            updateLiveGrid()
        }
        onFetchFinished()
    }

    fun showVideoList(videos: List<VideoBean>?, total: Int) {
        stopLoadingAnimation()
        noVideoLayout.visibility = View.GONE
        gridView.visibility = View.VISIBLE
        gridView.isFocusable = true
        // The total is stored even when the page is empty, so the paging check in the selection
        // listener sees the latest count.
        mVideoTotal = total
        if (videos != null && videos.size > 0) {
            mVideoAdapter.addAll(mVideoAdapter.size(), videos)
            updateVideoGrid()
        }
    }

    fun onRefreshTimeout(showLoading: Boolean) {}

    protected fun onFetchFinished() {
        onRefreshTimeout(false)
        restartRefreshTimer()
    }

    protected fun restartRefreshTimer() {
        // Removing any pending message first keeps a single timer; it fires after 300000 ms (5
        // minutes) and reaches onRefreshTimeout(true) through BeautyFaceHandler.
        handler.removeMessages(refreshMessage)
        handler.sendEmptyMessageDelayed(refreshMessage, 300000L)
    }


    fun allowMainFragmentFocus(): Boolean {
        return true
    }

    val tabView: View?
        get() = null

    class BeautyFaceHandler(fragment: MainBeautyFaceFragment) : BaseHandler<MainBeautyFaceFragment>(fragment) {
        /**
         * BaseHandler passes the fragment into disposeMessage; only refreshMessage is acted on.
         */
        override fun disposeMessage(fragment: MainBeautyFaceFragment, message: Message) {
            if (message.what == refreshMessage) {
                fragment.onRefreshTimeout(true)
            }
        }
    }

    /**
     * Exposes this fragment to MainFragment: there is no header view, and headers may take focus
     * whenever the fragment is present.
     */
    class BeautyFaceAdapter(fragment: MainBeautyFaceFragment) : MainFragment.FragmentAdapter<MainBeautyFaceFragment>(fragment) {

        override val headerView: View?
            get() = fragment?.tabView


        override fun canFocusHeaders(): Boolean {
            return fragment?.allowMainFragmentFocus() ?: false
        }
    }
}
