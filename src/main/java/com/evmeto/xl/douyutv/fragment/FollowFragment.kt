/*
 * Drives a TV follow page that shows one of three panels: a login QR code, a logged-in panel with
 * no follows, or the followed content, which is a horizontal category row above a paged vertical
 * grid of live rooms. reloadData is the central path: clearFields resets paging state and builds a
 * new presenter and adapters, then the cached login flag picks the panel and starts
 * presenter.loadData. The public show and on methods put loaded categories, live pages, errors, QR
 * images and a spinner into the views. Bus events and lifecycle callbacks reload at once while
 * isInFront is true; otherwise they set flags that onResume acts on. Moving through the live grid
 * toggles the host header and top padding via showHeader, and it asks for the next page when the
 * selection nears the end.
 */
package com.evmeto.xl.douyutv.fragment

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import androidx.leanback.widget.ItemBridgeAdapter
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evmeto.tv.frame.bus.EventBus
import com.evmeto.tv.frame.log.TvLogger
import com.evmeto.tv.frame.mvp.BaseLazyFragment
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.adapter.FollowUpAdapter
import com.evmeto.xl.douyutv.adapter.LiveAdapter
import com.evmeto.xl.douyutv.adapter.RegularCateAdapter
import com.evmeto.xl.douyutv.activity.CateResultActivity
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.bean.VideoBean
import com.evmeto.xl.douyutv.event.FollowStateChangedEvent
import com.evmeto.xl.douyutv.event.LoginSuccessEvent
import com.evmeto.xl.douyutv.event.RefreshEvent
import com.evmeto.xl.douyutv.event.ReloadEvent
import com.evmeto.xl.douyutv.dot.PointManager
import com.evmeto.xl.douyutv.presenter.FollowPresenter
import com.evmeto.xl.douyutv.manager.TimeManager
import com.evmeto.xl.douyutv.manager.UserManager
import com.evmeto.xl.douyutv.model.LiveModel
import com.evmeto.xl.douyutv.model.RegularCateListModel
import com.evmeto.xl.douyutv.utils.ListUtils
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.douyutv.utils.ToastUtil
import com.evmeto.xl.douyutv.widget.BrowseRelativeLayout
import com.evmeto.xl.leanback.widget.ArrayObjectAdapter
import com.evmeto.xl.leanback.widget.EffectVerticalGridView
import com.evmeto.xl.leanback.widget.NonEffectHorizontalGridView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.ArrayList

class FollowFragment : BaseLazyFragment<FollowPresenter>(), FollowUpAdapter.IFocusChangeHandler, MainFragment.MainFragmentAdapterProvider, MainFragment.MainFragmentRowsAdapterProvider {

    /**
     * Created on the first call to getMainFragmentRowsAdapter and reused after that.
     */
    private var mMainFragmentRowsAdapter: MainFragment.MainFragmentRowsAdapter<*>? = null
    /**
     * Start offset of the next live page. Each non-empty page adds 18, and an empty page sets it
     * to -1, which stops loadMoreLive. refreshVideoAdapter treats 0 as no page loaded yet.
     */
    private var liveOffset = 0
    private var upOffset = 0
    private var videoOffset = 0
    /**
     * Last selected index in the live grid, used to restore the selection when the adapter is set
     * again after more pages arrive.
     */
    private var videoPosition = 0
    private var livePosition = 0
    private var followPosition = 0
    /**
     * Set when a login or follow event arrives while the fragment is not in front; onResume then
     * refreshes the parent and reloads.
     */
    private var followStatusChange = false
    private var emptyVideo = false
    /**
     * True from onResume (or clearFields) until onPause. Events check it to decide whether to
     * reload now or defer the reload.
     */
    private var isInFront = false
    private var hasFollowVideo = false
    /**
     * Blocks repeated LoginSuccessEvent handling for 2000 ms after the first one.
     */
    private var loginStatusChange = false
    /**
     * Time of the last reload, in TimeManager.getCurrentTime units; -1 means no load has happened
     * yet.
     */
    private var lastLoadData: Long = -1
    /**
     * Set by a ReloadEvent received in the background and checked by onResume, like
     * followStatusChange.
     */
    private var isSameLoginEvent = false
    /**
     * Mirrors setUserVisibleHint. Refresh events, header changes from grid selection, and QR
     * loading in onStart only act while it is true.
     */
    private var isFragmentVisible = false
    /**
     * Runs the delayed type-2 refresh; onDestoryLazy removes its pending callbacks.
     */
    private val mHandler = Handler()
    /**
     * True while no category row is shown, so grid selection near the top does not make an empty
     * row visible again.
     */
    private var refularCateNull = true
    /**
     * Holds the three subscriptions made in subcribeEvent until onDestroy clears them.
     */
    private val mDisposableContainer = CompositeDisposable()

    /**
     * Returns whatever followPresenter holds at this moment; clearFields replaces that field on
     * every reload.
     */
    override fun newPresenter(): FollowPresenter? {
        return followPresenter
    }

    private var mMainFragmentAdapter: MainFragment.MainFragmentAdapter<*>? = null
    /**
     * Built lazily and cached. showHeader and the key listener reach the host through this same
     * instance, so they do nothing while it is still null.
     */
    override fun getMainFragmentAdapter(): MainFragment.MainFragmentAdapter<*> {
        if (mMainFragmentAdapter == null) {
            mMainFragmentAdapter = MainFragment.MainFragmentAdapter(this)
        }
        return mMainFragmentAdapter!!
    }

    override fun getMainFragmentRowsAdapter(): MainFragment.MainFragmentRowsAdapter<*> {
        if (mMainFragmentRowsAdapter == null) {
            mMainFragmentRowsAdapter = MainFragment.MainFragmentRowsAdapter(this)
        }
        return mMainFragmentRowsAdapter!!
    }

    private var isLogin = false

    /**
     * Copies UserManager's login flag into isLogin. The rest of the class reads isLogin, so this
     * must run before any login-dependent decision, as bindUI and reloadData do.
     */
    private fun checkLoginState() {
        if (UserManager.getInstance().isLogin) {
            TvLogger.b(TAG, "用户已经登录")
            isLogin = true
        } else {
            TvLogger.b(TAG, "用户未登录")
            isLogin = false
        }
    }

    /**
     * Restores the header first, then makes exactly one of the three panels visible. A state
     * string matching none of the constants changes only the header.
     */
    private fun updateLoginState(state: String?) {
        showHeader(true)
        if (state == NOLOGIN) {
            noLoginRl?.visibility = View.VISIBLE
            loginNoFollowRl?.visibility = View.GONE
            followRl?.visibility = View.GONE
        } else if (state == LOGIN_NO_FOLLOW) {
            noLoginRl?.visibility = View.GONE
            loginNoFollowRl?.visibility = View.VISIBLE
            followRl?.visibility = View.GONE
        } else if (state == LOGIN) {
            noLoginRl?.visibility = View.GONE
            loginNoFollowRl?.visibility = View.GONE
            followRl?.visibility = View.VISIBLE
        }
    }

    override fun initData(bundle: Bundle?) {
        // Reloads only when nothing has loaded yet or at least 5*60*1000 = 300000 has passed since
        // lastLoadData. For example, a load at t followed by a call at t+200000 does nothing.
        // reloadData also stamps lastLoadData again through clearFields.
        if (lastLoadData.toInt() == -1 || TimeManager.getCurrentTime() - lastLoadData >= 5 * 60 * 1000) {
            lastLoadData = TimeManager.getCurrentTime()
            reloadData()
        }
    }

    /**
     * Looks up the views, caches login state and wires listeners before picking a panel. Logged
     * out shows the QR panel; logged in re-attaches the live grid from the current adapter.
     */
    override fun bindUI(rootView: View) {
        super.bindUI(rootView)
        root = rootView.findViewById(R.id.fragment_follow_root)
        noLoginRl = rootView.findViewById(R.id.fragment_follow_no_login)
        loginNoFollowRl = rootView.findViewById(R.id.fragment_follow_login_no_follow)
        followRl = rootView.findViewById(R.id.fragment_follow)
        followListRv = rootView.findViewById(R.id.rv_follow_list)
        videoUpdateRv = rootView.findViewById(R.id.rv_video_update)
        qrCodeIv = rootView.findViewById(R.id.iv_qr_code)
        mCateTitle = rootView.findViewById(R.id.tv_cate_title)
        mLiveTitle = rootView.findViewById(R.id.tv_live_title)
        llInfo = rootView.findViewById(R.id.ll_info)
        tvInfo = rootView.findViewById(R.id.tv_info)
        checkLoginState()
        initListener()
        if (!isLogin) {
            updateLoginState(NOLOGIN)
        } else {
            refreshVideoAdapter()
        }
    }

    override fun bindEvent() {
        super.bindEvent()
        // Bound to this fragment and acted on only while the fragment is visible; logged-out users
        // get the QR panel and a fresh QR code.
        EventBus.getInstance().subscribe(this, RefreshEvent::class.java).subscribe(object : Consumer<RefreshEvent> {
            override fun accept(event: RefreshEvent) {
                // type 1 reloads directly, type 2 resets the list position first
                when (event.type) {
                    1 -> {
                        if (isFragmentVisible) {
                            if (isLogin) {
                                reloadData()
                            } else {
                                updateLoginState(NOLOGIN)
                                presenter?.loadQrCode()
                            }
                        }
                    }
                    2 -> {
                        if (isFragmentVisible) {
                            if (isLogin) {
                                showHeader(true)
                                videoUpdateRv?.scrollToPosition(0)
                                // The reload runs 300 ms after the jump to the top. It is posted
                                // on mHandler so that onDestoryLazy can remove it if it is still
                                // pending.
                                mHandler.postDelayed({ reloadData() }, 300)
                            } else {
                                updateLoginState(NOLOGIN)
                                presenter?.loadQrCode()
                            }
                        }
                    }
                }
            }
        })
        // Adds the login, follow-change and reload subscriptions to mDisposableContainer.
        subcribeEvent()
    }

    /**
     * The spinner view is inflated once and moved back into the dock on each showProgress.
     */
    private var mProgressView: View? = null
    protected var isProgressShowing = false

    /**
     * Resets paging, positions, deferred-event flags and the load timestamp, and marks the
     * fragment as in front. It then creates a new presenter and new adapters, so items loaded
     * earlier are dropped. The adapters are built only while an activity is attached.
     */
    private fun clearFields() {
        liveOffset = 0
        upOffset = 0
        videoOffset = 0
        followPosition = 0
        videoPosition = 0
        livePosition = 0
        loginStatusChange = false
        followStatusChange = false
        isSameLoginEvent = false
        emptyVideo = false
        isInFront = true
        hasFollowVideo = false
        lastLoadData = TimeManager.getCurrentTime()
        mLiveBeanList = ArrayList()
        mFollowVideoBeanList = ArrayList()
        mUserFollowBeanList = ArrayList()

        followPresenter = FollowPresenter()
        followPresenter!!.attach(mContext)
        if (activity != null) {
            followUpAdapter = FollowUpAdapter(context!!, activity as Activity)
            upArrayAdapter = ArrayObjectAdapter(followUpAdapter)
            liveAdapter = LiveAdapter(context!!, activity as Activity)
            liveArrayAdapter = ArrayObjectAdapter(liveAdapter)
        }
    }

    /**
     * Records a page dot, resets state, then re-reads login. When logged in, it registers this
     * fragment as the focus handler on followUpAdapter so setFocusStatus keeps headerFocus
     * current, then starts presenter.loadData.
     */
    private fun reloadData() {
        PointManager.getInstance().addDot("init_page_my|page_my", PointManager.getExtString())
        clearFields()
        checkLoginState()
        if (isLogin) {
            updateLoginState(LOGIN)
            followUpAdapter!!.setFocusChangeHandler(this)
            if (presenter != null) {
                presenter!!.loadData()
            }
        } else {
            updateLoginState(NOLOGIN)
        }
    }


    /**
     * Hides the grid when the adapter is empty; otherwise shows it and sets the adapter. For
     * example, on the first page liveOffset is already 18 when this runs, so it restores
     * videoPosition, which is 0 after clearFields. When a second page arrives with the selection
     * at 15, it restores 15.
     */
    private fun refreshVideoAdapter() {
        if (liveArrayAdapter != null && liveArrayAdapter!!.size() < 1) {
            setVideoView(false)
        } else {
            setVideoView(true)
            if (liveOffset == 0) {
                videoUpdateRv?.setAdapter(liveArrayAdapter, 0)
            } else {
                videoUpdateRv?.setAdapter(liveArrayAdapter, videoPosition)
            }
        }
    }

    private fun initListener() {
        // Rows 0–3 keep the header, the category row (if it has data) and both titles visible.
        // Deeper rows hide them so the grid gets the screen. Every selection also records
        // videoPosition and may prefetch.
        videoUpdateRv?.setOnItemSelectedListener(object : EffectVerticalGridView.OnItemSelectedListener {
            override fun onItemSelected(view: RecyclerView?, v: RecyclerView.ViewHolder?, i: Int) {
                if (i < 4) {
                    if (isFragmentVisible) {
                        showHeader(true)
                    }
                    if (!refularCateNull) {
                        followListRv?.visibility = View.VISIBLE
                        mCateTitle?.visibility = View.VISIBLE
                    }
                    mLiveTitle?.visibility = View.VISIBLE
                } else {
                    if (isFragmentVisible) {
                        showHeader(false)
                    }
                    followListRv?.visibility = View.GONE
                    mCateTitle?.visibility = View.GONE
                    mLiveTitle?.visibility = View.GONE
                }
                videoPosition = i

                if (liveArrayAdapter != null) {
                    // Prefetches when fewer than four items remain after the selection. With 18
                    // items, index 14 gives 18-14-1=3 and loads; index 13 gives 4 and does not.
                    if (liveArrayAdapter!!.size() - i - 1 < 4) {
                        loadMoreLive()
                    }
                }
            }
        })

        // Key handler on the root. Most branches return false so normal focus movement still
        // happens; Back, and Up while the header has focus, hand focus to the host.
        root?.setOnDispatchKeyListener(View.OnKeyListener { view, i, event ->
            if (i == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down while the header has focus scrolls the category row to followPosition (0
                // after clearFields) and lets the key continue.
                if (event.action == KeyEvent.ACTION_DOWN && isLogin && headerFocus) {
                    followListRv?.scrollToPosition(followPosition)
                    return@OnKeyListener false
                }
            }
            if (i == KeyEvent.KEYCODE_DPAD_UP) {
                // Every logged-in Up press returns here, restoring the header if the category row
                // has focus. So the header-focus Up branch further down runs only when logged out.
                if (event.action == KeyEvent.ACTION_DOWN && isLogin) {
                    if (followListRv != null && followListRv!!.visibility == View.VISIBLE) {
                        if (followListRv!!.hasFocus()) {
                            showHeader(true)
                        }
                    }
                    return@OnKeyListener false
                }
            }
            // Back returns a logged-in user to the top of the grid, then returns the host's upward
            // focus result, or false when there is no host.
            if (i == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (isLogin) {
                        showHeader(true)
                        videoUpdateRv?.scrollToPosition(0)
                    }
                    return@OnKeyListener if (mMainFragmentAdapter?.fragmentHost?.requestFocusInner(View.FOCUS_UP) != null) {
                        mMainFragmentAdapter?.fragmentHost?.requestFocusInner(View.FOCUS_UP)!!
                    } else {
                        false
                    }
                }
            }
            // Logged-out Up while the header has focus: focus goes to the host, and the key counts
            // as handled only if the host accepts it.
            if (event.action == KeyEvent.ACTION_DOWN && headerFocus
                && event.keyCode == KeyEvent.KEYCODE_DPAD_UP
            ) {
                if (mMainFragmentAdapter != null && mMainFragmentAdapter!!.fragmentHost != null) {
                    return@OnKeyListener mMainFragmentAdapter!!.fragmentHost!!.requestFocusInner(
                        View.FOCUS_UP
                    )
                }
            }
            false
        })
    }

    /**
     * All three handlers run on the main thread. A reload happens at once only while isInFront;
     * otherwise a flag defers it to onResume.
     */
    private fun subcribeEvent() {
        if (mDisposableContainer != null) {
            mDisposableContainer.add(EventBus.getInstance().subscribe(LoginSuccessEvent::class.java)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<LoginSuccessEvent> {
                    @Throws(Exception::class)
                    override fun accept(f: LoginSuccessEvent) {
                        TvLogger.b(TAG, "bindEvent: $f")
                        // The first login event cancels and unlocks the presenter, then ignores
                        // further login events for 2000 ms before reloading or deferring.
                        if (!loginStatusChange) {
                            presenter?.cancel()
                            presenter?.unlock()
                            loginStatusChange = true
                            Handler().postDelayed({ loginStatusChange = false }, 2000)
                            if (isInFront) {
                                reloadData()
                            } else {
                                followStatusChange = true
                            }
                        }
                    }
                }))

            // FollowStateChangedEvent
            mDisposableContainer.add(EventBus.getInstance().subscribe(FollowStateChangedEvent::class.java)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<FollowStateChangedEvent> {
                    @Throws(Exception::class)
                    override fun accept(g: FollowStateChangedEvent) {
                        TvLogger.b(TAG, "bindEvent: $g")
                        if (isInFront) {
                            reloadData()
                        } else {
                            followStatusChange = true
                        }
                    }
                }))

            // ReloadEvent
            mDisposableContainer.add(EventBus.getInstance().subscribe(ReloadEvent::class.java)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ReloadEvent> {
                    @Throws(Exception::class)
                    override fun accept(b: ReloadEvent) {
                        TvLogger.b(TAG, "bindEvent: $b")
                        if (isInFront) {
                            reloadData()
                        } else {
                            // Unlike the other two events, a background reload is recorded in
                            // isSameLoginEvent; onResume treats both flags the same way.
                            isSameLoginEvent = true
                        }
                    }
                }))
        }
    }

    /**
     * Changes only the grid's visibility; the info panel and titles are left as they are.
     */
    private fun setVideoView(hasVideo: Boolean) {
        TvLogger.b(TAG, "setVideoView------>$hasVideo")
        videoUpdateRv?.visibility = if (hasVideo) View.VISIBLE else View.GONE
    }

    /**
     * Wraps followUpAdapter. showHeader uses its size to decide whether a hide request may really
     * hide the header.
     */
    private var upArrayAdapter: ArrayObjectAdapter? = null
    private var root: BrowseRelativeLayout? = null
    private var noLoginRl: RelativeLayout? = null
    private var loginNoFollowRl: RelativeLayout? = null
    private var followRl: RelativeLayout? = null
    private var followListRv: NonEffectHorizontalGridView? = null
    fun getFollowListRv(): NonEffectHorizontalGridView? {
        return followListRv
    }

    private var videoUpdateRv: EffectVerticalGridView? = null
    fun getVideoUpdateRv(): EffectVerticalGridView? {
        return videoUpdateRv
    }

    private var qrCodeIv: ImageView? = null
    var mCateTitle: TextView? = null

    var mLiveTitle: TextView? = null
    private var llInfo: LinearLayout? = null
    private var tvInfo: TextView? = null
    private var followPresenter: FollowPresenter? = null
    private var mUserFollowBeanList: List<LiveBean>? = null
    private var mFollowVideoBeanList: List<VideoBean>? = null
    private var mLiveBeanList: List<LiveBean>? = null
    private var followUpAdapter: FollowUpAdapter? = null
    private var liveArrayAdapter: ArrayObjectAdapter? = null
    private var liveAdapter: LiveAdapter? = null

    /**
     * A null or empty list hides the category row and its title and sets refularCateNull.
     * Otherwise each call builds a new bridge and array adapter over the whole list, replacing the
     * row's previous adapter. A click opens CateResultActivity for that category and records a dot
     * with its id.
     */
    fun showRegularCateData(list: List<RegularCateListModel.DataEntity>?) {
        if (list == null || list.size == 0) {
            followListRv?.visibility = View.GONE
            mCateTitle?.visibility = View.GONE
            refularCateNull = true
        } else {
            followListRv?.visibility = View.VISIBLE
            mCateTitle?.visibility = View.VISIBLE
            refularCateNull = false
            val listRowPresenter = ItemBridgeAdapter()
            val mHeaderPresenter = RegularCateAdapter()
            mHeaderPresenter.setOnItemClickListener(object : RegularCateAdapter.OnItemClickListener {
                override fun onItemClick(cate: RegularCateListModel.DataEntity) {
                    val bean = LiveCate2Bean()
                    bean.cate1Id = "" + cate.cate2_id
                    bean.cate2Id = "" + cate.cate2_id
                    bean.cate2Name = "" + cate.cate2_name
                    CateResultActivity.startActivity(activity!!, bean)
                    PointManager.getInstance().addDot(
                        "click_freq_tag|page_my",
                        PointManager.getExtString("tid", "" + bean.cate2Id)
                    )
                }
            })
            val mHeaderAdapter = androidx.leanback.widget.ArrayObjectAdapter(mHeaderPresenter)
            mHeaderAdapter.addAll(0, list)
            listRowPresenter.setAdapter(mHeaderAdapter)
            followListRv?.adapter = listRowPresenter
        }

    }

    /**
     * model.data must not be null. A non-empty page is appended after the existing items and
     * advances liveOffset by 18. An empty page hides the grid only if nothing was loaded before,
     * then sets liveOffset to -1. For example, two pages of 18 give offset 36 and 36 items; an
     * empty third page stops paging. A null list changes nothing.
     */
    fun showLiveData(model: LiveModel) {
        llInfo?.visibility = View.GONE
        videoUpdateRv?.visibility = View.VISIBLE
        mLiveBeanList = model.data!!.list

        if (mLiveBeanList != null) {
            if (ListUtils.size(mLiveBeanList)>0) {
                liveOffset += 18
                liveArrayAdapter!!.addAll(liveArrayAdapter!!.size(), mLiveBeanList!!)
                refreshVideoAdapter()
            } else {
                if (liveArrayAdapter!!.size() < 1) {
                    setVideoView(false)
                }
                liveOffset = -1
            }
        }
    }

    /**
     * Swaps the grid for the info panel and shows the given message.
     */
    fun showLiveDataError(info: String) {
        llInfo?.visibility = View.VISIBLE
        videoUpdateRv?.visibility = View.GONE
        tvInfo?.text = "" + info
    }

    /**
     * No request is made once liveOffset is -1 or while there is no presenter.
     */
    private fun loadMoreLive() {
        if (liveOffset >= 0 && presenter != null) {
            presenter!!.loadLive(liveOffset, "loadLive")
        }
    }

    /**
     * Updated by FollowUpAdapter through setFocusStatus; the key listener reads it.
     */
    private var headerFocus = false

    /**
     * Normally shows or hides the host header together with a top padding of the px180 dimension.
     * While upArrayAdapter is empty, a logged-in hide request instead keeps the header shown if
     * the category row has focus and hides it otherwise, then returns. For example, with no
     * follow-up items, showHeader(false) while the category row has focus leaves the padding at
     * px180.
     */
    fun showHeader(show: Boolean) {
        if (upArrayAdapter == null || upArrayAdapter!!.size() < 1) {
            if (isLogin && !show) {
                if (followListRv != null && followListRv!!.hasFocus()) {
                    if (mMainFragmentAdapter != null) {
                        mMainFragmentAdapter!!.fragmentHost!!.showHeaderView(true)
                    }
                    root?.setPadding(0,resources.getDimension(R.dimen.px180).toInt(),0,0)
                } else {
                    if (mMainFragmentAdapter != null) {
                        mMainFragmentAdapter!!.fragmentHost!!.showHeaderView(false)
                    }
                    root?.setPadding(0,0,0,0)
                }
                return
            }
        }
        if (mMainFragmentAdapter != null) {
            mMainFragmentAdapter!!.fragmentHost!!.showHeaderView(show)
        }
        if (show) {
            root?.setPadding(0,resources.getDimension(R.dimen.px180).toInt(),0,0)
        } else {
            root?.setPadding(0,0,0,0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_follow
    }

    /**
     * Callback from FollowUpAdapter.IFocusChangeHandler.
     */
    override fun setFocusStatus(hasFocus: Boolean) {
        headerFocus = hasFocus
    }

    /**
     * Loads a new QR code each time the fragment starts while it is visible.
     */
    override fun onStart() {
        super.onStart()
        TvLogger.b(TAG, "onStart------------------------")
        if (isFragmentVisible) {
            presenter?.loadQrCode()
        }
    }

    /**
     * Acts on events deferred while in the background. reloadData clears both flags through
     * clearFields, so each deferral causes one reload.
     */
    override fun onResume() {
        super.onResume()
        TvLogger.b(TAG, "onResume------------------------------------")
        if (followStatusChange || isSameLoginEvent) {
            val parentFragment = parentFragment as MainFragment?
            parentFragment?.refresh()
            reloadData()
        }
        isInFront = true
        PageTracker.onPageStart(FollowFragment::class.java)
    }

    override fun onStartLazy() {
        super.onStartLazy()
        PointManager.getInstance().addDot("click_page_follow|page_home")
    }

    /**
     * Marks the fragment as in the background, so later events are deferred, and stops presenter
     * work in progress.
     */
    override fun onPause() {
        super.onPause()
        isInFront = false
        presenter?.cancel()
        presenter?.unlock()
        TvLogger.b(TAG, "onPause------------------------------------")
        PageTracker.onPageEnd(FollowFragment::class.java)
    }

    /**
     * Removes any pending delayed reload before destroying the presenter.
     */
    override fun onDestoryLazy() {
        super.onDestoryLazy()
        mHandler.removeCallbacksAndMessages(null)
        presenter?.destroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposableContainer.clear()
        TvLogger.b(TAG, "onDestroy------------------------------------")
    }

    fun onGetQrSucess(bitmap: Bitmap) {
        qrCodeIv?.setImageBitmap(bitmap)
    }

    fun onGetQrFail() {
        qrCodeIv?.setImageResource(R.drawable.ic_code_loadfail)
        ToastUtil.show("获取二维码信息失败")
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Becoming visible while logged out loads a QR code. Becoming hidden cancels and unlocks
     * presenter work. It uses isLogin as last cached.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isFragmentVisible = isVisibleToUser
        if (isFragmentVisible && !isLogin) {
            presenter?.loadQrCode()
        }
        if (!isFragmentVisible) {
            presenter?.cancel()
            presenter?.unlock()
        }
    }

    /**
     * The state strings are compared by value in updateLoginState.
     */
    companion object {
        private val TAG = "FollowFragment"
        private val NOLOGIN = "noLogin"
        private val LOGIN_NO_FOLLOW = "loginNoFollow"
        private val LOGIN = "login"

        /**
         * Lazy loading is turned off for this fragment; the bundle carries no arguments.
         */
        fun newInstance(): FollowFragment {
            val bundle = Bundle()
            val fragment = FollowFragment()
            fragment.arguments = bundle
            fragment.setLazyLoad(false)
            return fragment
        }
    }

    /**
     * isProgressShowing makes repeated calls do nothing. The spinner replaces the dock's contents
     * and hides followRl, and the rotation animation is loaded once and stored as a tag on the
     * image.
     */
    fun showProgress() {
        if (isProgressShowing) {
            return
        }
        isProgressShowing = true
        val rootView = getRootView() ?: return
        val progressDock = rootView.findViewById<FrameLayout>(R.id.spinner_dock) ?: return
        if (mProgressView == null) {
            mProgressView = LayoutInflater.from(activity).inflate(R.layout.fragment_spinner, null)
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.gravity = Gravity.CENTER
            mProgressView!!.layoutParams = layoutParams
            mProgressView!!.id = R.id.id_progress
        }
        // The reused spinner must be removed from its previous parent, because adding a view that
        // already has a parent throws IllegalStateException.
        if (mProgressView != null) {
            if (mProgressView!!.parent != null) {
                (mProgressView!!.parent as ViewGroup).removeView(mProgressView)
            }
        }
        progressDock.removeAllViews()
        followRl?.visibility = View.GONE
        progressDock.addView(mProgressView)
        val image = progressDock.findViewById<View>(R.id.image)
        if (image != null) {
            var animation = image.getTag(R.id.id_progress_animator)
            if (animation == null) {
                animation = AnimationUtils.loadAnimation(
                    context,
                    R.anim.anim_rotate_main_progress
                )
                image.setTag(R.id.id_progress_animator, animation)
            }
            (animation as Animation).also { image.animation = it }.also { image.startAnimation(it) }
        }
    }

    /**
     * Does nothing unless a spinner is showing. It stops the tagged animation, shows followRl
     * again and removes the spinner by its assigned id.
     */
    fun hideProgress() {
        if (!isProgressShowing) {
            return
        }
        isProgressShowing = false
        val rootView = getRootView() ?: return
        val progressDock = rootView.findViewById<FrameLayout>(R.id.spinner_dock) ?: return
        val image = progressDock.findViewById<View>(R.id.image)
        if (image != null) {
            val animation = image.getTag(R.id.id_progress_animator) as Animation?
            animation?.cancel()
        }
        followRl?.visibility = View.VISIBLE
        progressDock.removeView(progressDock.findViewById(R.id.id_progress))
    }
}
