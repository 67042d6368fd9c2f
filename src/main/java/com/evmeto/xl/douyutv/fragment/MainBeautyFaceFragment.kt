/*
 * Shows one category tab as a paged TV grid of live rooms (4 columns) or videos (3 columns), with
 * loading, empty and error states. The presenter is asked for pages, and it answers through
 * responseLiveData, responeVideoData, responseEmpty or responseError, which append items to one of
 * two long-lived ArrayObjectAdapters and attach that adapter to the grid. Selecting an item near
 * the end of the list requests the next page. Receiving live data restarts a five-minute timer
 * whose message sets isNeedRefresh, so the next initData reloads from scratch. RefreshEvent
 * messages from the EventBus also reload the current tab. When the selection is in the first row,
 * the host's header is shown, and UP or BACK hands focus to the host.
 */
package com.evmeto.xl.douyutv.fragment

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

import butterknife.BindView

import com.evmeto.tv.frame.bus.EventBus
import com.evmeto.tv.frame.log.TvLogger
import com.evmeto.tv.frame.mvp.BaseLazyFragment
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.activity.RtmpPlayerActivity
import com.evmeto.xl.douyutv.activity.VodPlayerActivity
import com.evmeto.xl.douyutv.bean.LiveBeautyBean
import com.evmeto.xl.douyutv.bean.VideoBean
import com.evmeto.xl.douyutv.event.RefreshEvent
import com.evmeto.xl.douyutv.presenter.BeautyPresenter
import com.evmeto.xl.douyutv.presenter.BeautyVideoPresenter
import com.evmeto.xl.douyutv.presenter.MainBeautyFacePresenter
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.douyutv.widget.BaseHandler
import com.evmeto.xl.douyutv.widget.BrowseRelativeLayout
import com.evmeto.xl.leanback.widget.ArrayObjectAdapter
import com.evmeto.xl.leanback.widget.BaseGridView
import com.evmeto.xl.leanback.widget.EffectVerticalGridView

import io.reactivex.functions.Consumer

class MainBeautyFaceFragment : BaseLazyFragment<MainBeautyFacePresenter>(), MainFragment.MainFragmentAdapterProvider, MainFragment.MainFragmentRowsAdapterProvider {
    /**
     * Hands the base class the presenter held in the field below, so the fragment and the base
     * class share one instance.
     */
    override fun newPresenter(): MainBeautyFacePresenter = mainBeautyFacePresenter

    internal val mainBeautyFacePresenter = MainBeautyFacePresenter()

    private var mMainFragmentAdapter: MainFragment.MainFragmentAdapter<*>? = null
    private var mMainFragmentRowsAdapter: MainFragment.MainFragmentRowsAdapter<*>? = null

    /**
     * Creates the adapter on the first call and reuses it afterwards. setAdapterFocusable and the
     * BACK handler read the field directly, so they do nothing until this getter has run once.
     */
    override fun getMainFragmentAdapter(): MainFragment.MainFragmentAdapter<*> {
        if (mMainFragmentAdapter == null) {
            mMainFragmentAdapter = MainAdapter(this)
        }
        return mMainFragmentAdapter!!
    }

    /**
     * Created lazily on the first call and returned on every later call, like the adapter above.
     */
    override fun getMainFragmentRowsAdapter(): MainFragment.MainFragmentRowsAdapter<*> {
        if (mMainFragmentRowsAdapter == null) {
            mMainFragmentRowsAdapter = MainFragment.MainFragmentRowsAdapter<Any>(this)
        }
        return mMainFragmentRowsAdapter!!
    }

    @BindView(R.id.fragment_beauty)
    lateinit var fragmentBeauty: RelativeLayout

    @BindView(R.id.rl_tab)
    lateinit var mRlTab: BrowseRelativeLayout

    @BindView(R.id.rl_no_video)
    lateinit var mRlNoVideo: RelativeLayout

    @BindView(R.id.tv_no_video)
    lateinit var mTvNoVideo: TextView

    @BindView(R.id.iv_no_video)
    lateinit var ivNoVideo: ImageView

    @BindView(R.id.evgv_video)
    lateinit var mEvGridView: EffectVerticalGridView

    @BindView(R.id.id_loading_progress)
    lateinit var mLoadingProgress: FrameLayout

    @BindView(R.id.fragment_beauty_root)
    lateinit var mRoot: BrowseRelativeLayout

    private var mCateLevel: String? = null
    private var mTabId: String? = null

    private var mLoadingImage: ImageView? = null
    private var mAnimator: Animation? = null

    private var isNeedRefresh = false
    private var videoNum = 0

    var tabType: String = TAB_LIVE
    private var mLiveItemPosition: Int = 0
    private var mVideoItemPosition: Int = 0

    companion object {
        val TAG = "MainBeautyFaceFragment"
        val TAB_LIVE = "tab_live"
        val TAB_VIDEO = "tab_video"
        val LIVE_COLUMN = 4
        val VIDEO_COLUMN = 3
        protected val MSG_REFRESH = 34

        fun newInstance(cateIndex: Int, cateName: String, cateId: String, tabId: String, level: String): MainBeautyFaceFragment {
            val fragment = MainBeautyFaceFragment()
            val args = Bundle()
            args.putInt("cateIndex", cateIndex)
            args.putString("cateName", cateName)
            args.putString("cateId", cateId)
            args.putString("tabId", tabId)
            args.putString("cateLevel", level)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * True once the live adapter holds at least one item. initData uses it to skip reloading when
     * data is already present and no refresh is due.
     */
    val isDataReady: Boolean
        get() = mLiveAdapter != null && mLiveAdapter.size() > 0

    /**
     * Always true, so MainAdapter reports this fragment to the host as ready at all times.
     */
    val isReady: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            mTabId = args.getString("tabId")
            mCateLevel = args.getString("cateLevel")
        }
    }

    /**
     * Clears the live list and resets the page counter before loading, so page one is not appended
     * after stale items. This needs the tabId and cateLevel arguments set by newInstance, or the
     * !! calls throw.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initListener()
        if (!isDataReady || isNeedRefresh) {
            showLoading()
            mLiveAdapter.clear()
            presenter!!.resetLivePage()
            presenter!!.loadLiveData(mCateLevel!!, mTabId!!)
        }
    }

    override fun bindUI(rootView: View) {
        super.bindUI(rootView)
        mLoadingImage = rootView.findViewById<View>(R.id.image) as ImageView?

        mEvGridView!!.isFocusable = false
        tabType = TAB_LIVE
        setTab(tabType)
        setLiveAdapter()
    }

    override fun onResume() {
        super.onResume()
        PageTracker.pageStart(MainBeautyFaceFragment::class.java)
    }

    override fun onPause() {
        super.onPause()
        PageTracker.pageEnd(MainBeautyFaceFragment::class.java)
    }

    /**
     * Any value other than the two tab constants leaves the column count unchanged.
     */
    private fun setTab(tab: String) {
        if (tab == TAB_LIVE) {
            mEvGridView!!.numColumns = LIVE_COLUMN
        } else if (tab == TAB_VIDEO) {
            mEvGridView!!.numColumns = VIDEO_COLUMN
        }
    }

    /**
     * Hides the empty view and blocks focus so the user cannot move into a half-loaded grid. The
     * rotation animation is loaded anew on each call and attached to the R.id.image view found in
     * bindUI.
     */
    private fun showLoading() {
        mRlNoVideo!!.visibility = View.GONE
        mEvGridView!!.isFocusable = false
        mLoadingProgress!!.visibility = View.VISIBLE
        mAnimator = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_main_progress)
        mLoadingImage!!.animation = mAnimator
        mAnimator!!.startNow()
    }

    /**
     * Cancels the spinner animation only if one was started. The progress frame is hidden in every
     * case.
     */
    private fun cancleLoading() {
        if (mAnimator != null) {
            mAnimator!!.cancel()
        }
        mLoadingProgress!!.visibility = View.GONE
    }

    private fun initListener() {
        // Positions below the column count form the first row, where the host header is shown.
        // Paging starts when no more than one row remains. For example, with 20 live items,
        // selecting position 16 gives 20 - 16 = 4 ≤ 4, so the next page loads. Videos also stop
        // paging once the adapter size reaches videoNum.
        mEvGridView!!.setOnItemSelectedListener { _, _, position ->
            if (tabType == TAB_LIVE) {
                mLiveItemPosition = position
                if (position < LIVE_COLUMN) {
                    setAdapterFocusable(true)
                } else {
                    setAdapterFocusable(false)
                }
                if (mLiveAdapter != null && mLiveAdapter.size() - position<= LIVE_COLUMN) {
                    loadMoreLiveDataInternal()
                }
            } else {
                mVideoItemPosition = position
                if (position < VIDEO_COLUMN) {
                    setAdapterFocusable(true)
                } else {
                    setAdapterFocusable(false)
                }
                if (mVideoAdapter != null && mVideoAdapter.size() - position <= VIDEO_COLUMN
                        && mVideoAdapter.size() < videoNum) {
                    loadMoreVideoDataInternal()
                }
            }
        }
        mEvGridView?.setOnKeyInterceptListener(mOnKeyInterceptListener)
        // Only key-down of BACK acts. It scrolls to the top, shows the header and passes focus up,
        // and the key counts as consumed only if the host took focus. Every other key falls
        // through.
        mRoot!!.setOnDispatchKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                TvLogger.info(TAG, "tabType : $tabType")
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event!!.action == KeyEvent.ACTION_DOWN) {
                        mEvGridView!!.scrollToPosition(0)
                        setAdapterFocusable(true)
                        return mMainFragmentAdapter != null && mMainFragmentAdapter!!.fragmentHost != null && mMainFragmentAdapter!!.fragmentHost!!.requestFocusInner(View.FOCUS_UP)
                    }
                }
                return false
            }
        })

        // A room click opens the RTMP player for that room id with default settings.
        mLivePresenter.setOnRoomClickListener(object : BeautyPresenter.OnRoomClickListener {
            override fun onRoomClick(roomId: String) {
                RtmpPlayerActivity.launchWithDefaults(context!!, roomId)
            }
        })

        // A video click opens the VOD player with the item's url, which must not be null.
        mVideoPresenter.setOnVideoClickListener(object : BeautyVideoPresenter.OnVideoClickListener {
            override fun onVideoClick(url: String?) {
                VodPlayerActivity.launch(context!!, url!!)
            }
        })
    }

    /**
     * Shows or hides the host's header view. Nothing happens before the main adapter exists, and
     * the host is assumed to be attached once it does.
     */
    private fun setAdapterFocusable(focusable: Boolean) {
        if(mMainFragmentAdapter != null) {
            mMainFragmentAdapter!!.fragmentHost!!.showHeaderView(focusable)
        }
    }

    /**
     * Consumes DPAD_UP key-down only from the first row and only when the host accepts focus. For
     * example, live position 2 (< 4) moves focus to the host, while position 5 lets the grid move
     * up one row.
     */
    private val mOnKeyInterceptListener = object : BaseGridView.OnKeyInterceptListener {
        override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
            return event.action == KeyEvent.ACTION_DOWN
                    && mEvGridView.selectedPosition < (if (tabType == TAB_LIVE) LIVE_COLUMN else VIDEO_COLUMN)
                    && event.keyCode == KeyEvent.KEYCODE_DPAD_UP
                    && getMainFragmentAdapter() != null
                    && getMainFragmentAdapter().fragmentHost != null
                    && getMainFragmentAdapter().fragmentHost!!.requestFocusInner(View.FOCUS_UP)
        }
    }

    /**
     * Returns null, so MainAdapter offers the host no particular inner view to focus.
     */
    fun gainInnerFocusView(): View? {
        return null
    }

    protected var mHandler: BaseHandler<*> = BeautyHandler(this)

    /**
     * Turns a delayed MSG_REFRESH into setRefresh(true), which only marks the fragment. The reload
     * itself happens on the next initData.
     */
    class BeautyHandler (fragment: MainBeautyFaceFragment): BaseHandler<MainBeautyFaceFragment>(fragment) {
        override fun disposeMessage(fragment: MainBeautyFaceFragment, msg: Message) {
            when (msg.what) {
                MSG_REFRESH -> fragment.setRefresh(true)
            }
        }
    }

    /**
     * Lets the host query readiness and the inner focus view by forwarding both to this fragment.
     */
    class MainAdapter(fragment: MainBeautyFaceFragment) : MainFragment.MainFragmentAdapter<MainBeautyFaceFragment>(fragment) {
        override val isDataReady: Boolean
            get() = fragment.isReady

        override fun gainInnerFocusView(): View? {
            return fragment.gainInnerFocusView()
        }
    }

    /**
     * Both adapter pairs last as long as the fragment. Switching tabs swaps which adapter the grid
     * shows, but the items in each adapter are kept.
     */
    private val mLivePresenter = BeautyPresenter()
    private val mLiveAdapter = ArrayObjectAdapter(mLivePresenter)

    private val mVideoPresenter = BeautyVideoPresenter()
    private val mVideoAdapter = ArrayObjectAdapter(mVideoPresenter)

    /**
     * Restores the last selected live position while reattaching the adapter.
     */
    private fun setLiveAdapter() {
        mEvGridView!!.numColumns = LIVE_COLUMN
        mEvGridView!!.setAdapter(mLiveAdapter, mLiveItemPosition)
    }

    private fun setVideoAdapter() {
        mEvGridView!!.numColumns = VIDEO_COLUMN
        mEvGridView!!.setAdapter(mVideoAdapter, mVideoItemPosition)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_beauty_fragment
    }

    /**
     * count is stored as the total number of videos and limits paging in the selection listener.
     * An empty page leaves the adapter untouched but still shows the grid. Unlike live data, this
     * response does not restart the refresh timer.
     */
    fun responeVideoData(videolist: List<VideoBean>?, count: Int) {
        cancleLoading()
        mRlNoVideo!!.visibility = View.GONE
        mEvGridView!!.visibility = View.VISIBLE
        mEvGridView!!.isFocusable = true
        this.videoNum = count
        if (videolist != null && videolist.size > 0) {
            mVideoAdapter.addAll(mVideoAdapter.size(), videolist)
            setVideoAdapter()
        }
    }

    /**
     * Appends the page at the end of the adapter, then calls resetRefreshMsg. isNeedRefresh
     * therefore becomes true only after five minutes pass with no live response.
     */
    fun responseLiveData(listBeauty: List<LiveBeautyBean>?) {
        cancleLoading()
        mRlNoVideo!!.visibility = View.GONE
        mEvGridView!!.visibility = View.VISIBLE
        mEvGridView!!.isFocusable = true
        if (listBeauty != null && listBeauty.isNotEmpty()) {
            mLiveAdapter.addAll(mLiveAdapter.size(), listBeauty)
            setLiveAdapter()
        }

        resetRefreshMsg()
    }

    /**
     * The grid is hidden and made unfocusable, so neither the grid's key listeners nor paging can
     * react while the message is shown.
     */
    fun responseEmpty() {
        cancleLoading()
        mEvGridView!!.isFocusable = false
        mEvGridView!!.visibility = View.GONE
        mRlNoVideo!!.visibility = View.VISIBLE
        mTvNoVideo!!.text = "暂无相关视频"
    }

    /**
     * Same layout change as responseEmpty, with the network-error text instead.
     */
    fun responseError() {
        cancleLoading()
        mEvGridView!!.isFocusable = false
        mEvGridView!!.visibility = View.GONE
        mRlNoVideo!!.visibility = View.VISIBLE
        mTvNoVideo!!.text = "网络异常"
    }

    /**
     * Skips the call while a live request is still running, so repeated selections near the end do
     * not ask for the same page twice.
     */
    private fun loadMoreLiveDataInternal() {
        if (presenter != null && !presenter!!.isLiveLoading) {
            presenter!!.loadLiveData(mCateLevel!!, mTabId!!)
        }
    }

    /**
     * No in-flight check here. The selection listener's size < videoNum test is the only limit on
     * video paging.
     */
    private fun loadMoreVideoDataInternal() {
        if (presenter != null) {
            presenter!!.loadVideoData()
        }
    }

    // Marks the list for reloading five minutes after the last data arrived.
    protected fun sendRefreshMsg() {
        // Removes any pending message first, so only one timer is pending and each response pushes
        // the deadline back by a full five minutes.
        mHandler.removeMessages(MSG_REFRESH)
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH, (5 * 60 * 1000).toLong())
    }

    fun setRefresh(isRefresh: Boolean) {
        isNeedRefresh = isRefresh
    }

    /**
     * Clears the flag before restarting the timer, so data that has just arrived is not reloaded
     * on the next initData.
     */
    protected fun resetRefreshMsg() {
        setRefresh(false)
        sendRefreshMsg()
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun bindEvent() {
        // Type 1 reloads at once. Type 2 first scrolls to the top and shows the header, then
        // reloads 300 ms later on the handler. Both are ignored when the current tab has no items,
        // which includes the empty and error states.
        EventBus.getDefault().toObservable(this, RefreshEvent::class.java)
                .subscribe(object : Consumer<RefreshEvent> {
                    override fun accept(refreshEvent: RefreshEvent) {
                        when(refreshEvent.type) {
                            1 -> {
                                if(canRefresh()) {
                                    refresh()
                                }
                            }
                            2 -> {
                                if(canRefresh()) {
                                    mEvGridView!!.scrollToPosition(0)
                                    setAdapterFocusable(true)
                                    mHandler.postDelayed(object : Runnable{
                                        override fun run() {
                                            refresh()
                                        }
                                    }, 300)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Clears both adapters, cancels the current tab's running request so a late response cannot
     * append to the fresh list, resets the page and reloads page one. If the presenter is null,
     * the lists are still cleared but nothing is loaded.
     */
    fun refresh() {
        if (tabType == TAB_LIVE) {
            if (mVideoAdapter != null && mVideoAdapter.size()> 0) {
                mVideoAdapter.clear()
            }
            if (mLiveAdapter != null && mLiveAdapter.size()> 0) {
                mLiveAdapter.clear()
            }
            if (presenter != null) {
                presenter!!.cancelLiveRequest()
                presenter!!.resetLivePage()
                showLoading()
                presenter!!.loadLiveData(mCateLevel!!, mTabId!!)
            }
        } else if (tabType == TAB_VIDEO) {
            if (mLiveAdapter != null && mLiveAdapter.size()> 0) {
                mLiveAdapter.clear()
            }
            if (mVideoAdapter != null && mVideoAdapter.size()> 0) {
                mVideoAdapter.clear()
            }
            if (presenter != null) {
                presenter!!.cancelVideoRequest()
                presenter!!.resetVideoPage()
                showLoading()
                presenter!!.loadVideoData()
            }
        }
    }

    /**
     * True only when the adapter of the active tab holds items. Any other tabType gives false.
     */
    fun canRefresh(): Boolean {
        return if (tabType == TAB_LIVE) {
            mLiveAdapter != null && mLiveAdapter.size()> 0
        } else if (tabType == TAB_VIDEO) {
            mVideoAdapter != null && mVideoAdapter.size()> 0
        } else {
            false
        }
    }

}
