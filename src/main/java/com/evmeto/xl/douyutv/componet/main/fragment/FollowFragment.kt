/*
 * Shows a TV screen tab with two faces: a logged-out layout with a login QR code, and a logged-in
 * layout with a horizontal category grid above a paged vertical list of live rooms. loadData is
 * the one reload path. It rebuilds both item rows through initAdapters, picks the state layout,
 * and asks the presenter to refresh follow data. Results come back through the public setters such
 * as setCateList, setLiveModel, showEmptyInfo and setQrBitmap. Login, logout and follow-change bus
 * events reload at once while resumed; otherwise they set pending flags that lazyLoad replays
 * later. Header visibility and the root's top padding change as the list selection moves and as
 * keys move focus.
 */
package com.evmeto.xl.douyutv.componet.main.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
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

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter

import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.adapter.FollowUpAdapter
import com.evmeto.xl.douyutv.adapter.LiveAdapter
import com.evmeto.xl.douyutv.adapter.RefularCateAdapter
import com.evmeto.xl.douyutv.base.TVBaseFragment
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.bean.LiveModel
import com.evmeto.xl.douyutv.bean.RegularCateListModel
import com.evmeto.xl.douyutv.componet.cate.CateResultActivity
import com.evmeto.xl.douyutv.componet.user.PhoneLoginPanel
import com.evmeto.xl.douyutv.manager.SystemTimeManager
import com.evmeto.xl.douyutv.manager.TagManager
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.presenter.FollowPresenter
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.evmeto.xl.douyutv.widget.BrowseRelativeLayout
import com.evmeto.xl.douyutv.widget.leanback_extends.EffectVerticalGridView
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.NonEffectHorizontalGridView

import app.bus.RxBusHolder
import app.log.Logger2

import app.state.StateFollowChanged
import app.state.StateLoggedIn
import app.state.StateLoggedOut
import app.state.StateIndex

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Implements SelectionCallback so the follow-up row can report its focus state, and
 * MainFragmentAdapterProvider so the host can drive the header.
 */
class FollowFragment : TVBaseFragment<FollowPresenter>(), FollowUpAdapter.SelectionCallback,
    MainFragment.MainFragmentAdapterProvider {
    /**
     * Runs the delayed reset of the reloading flag and the delayed reload for tab index 2;
     * onDestroy removes every callback still queued on it.
     */
    private val handler = Handler()

    /**
     * Set by login and logout events that arrive while not resumed; cleared by initAdapters once
     * loadData runs.
     */
    private var pendingRefresh = false
    /**
     * Set by follow-change events that arrive while not resumed; lazyLoad treats it the same as
     * pendingRefresh.
     */
    private var pendingLiveRefresh = false
    private var resumed = false
    /**
     * Guards against repeated login events; true for 2000 ms after a handled login or until the
     * next initAdapters call.
     */
    private var reloading = false

    private var loadingView: View? = null

    /**
     * -1 means no load has happened yet, so initData's throttle is skipped on the first call.
     */
    private var lastLoadTime: Long = -1

    /**
     * Stays true until setCateList receives a non-empty list; the list selection listener checks
     * it before showing the grid again.
     */
    private var cateEmpty = true
    private var qrLoginHelper = PhoneLoginPanel()
    /**
     * Keeps showLoadingView and hideLoadingView from running twice in a row.
     */
    protected var loadingShown = false

    private var noLoginLayout: RelativeLayout? = null
    private var rootLayout: BrowseRelativeLayout? = null
    private var loginNoFollowLayout: RelativeLayout? = null
    private var loginLayout: RelativeLayout? = null

    private var cateGrid: NonEffectHorizontalGridView? = null
    private var videoList: EffectVerticalGridView? = null
    private var qrCodeImage: ImageView? = null
    private var cateTitle: TextView? = null

    fun getCateGrid(): NonEffectHorizontalGridView? {
        return cateGrid
    }

    fun getCateTitle(): TextView? {
        return cateTitle
    }

    fun getLiveTitle(): TextView? {
        return liveTitle
    }

    fun getVideoList(): EffectVerticalGridView? {
        return videoList
    }

    private var emptyLayout: LinearLayout? = null
    private var infoText: TextView? = null

    private var presenter: FollowPresenter? = null

    /**
     * Holds only the most recent page passed to setLiveModel, not the accumulated rows.
     */
    private var liveBeans: List<LiveBean>? = null
    private var followUpAdapter: FollowUpAdapter? = null
    private var followRow: ArrayObjectAdapter? = null
    private var liveAdapter: LiveAdapter? = null
    private var liveRow: ArrayObjectAdapter? = null

    /**
     * Whether the follow-up row currently holds focus, as reported through onSelectionChanged; it
     * gates the DPAD handling in the key listener.
     */
    private var hasFocus = false
    private var mainFragmentAdapter: MainFragment.FragmentAdapter<*>? = null
    private var liveTitle: TextView? = null


    override fun getLayoutId(): Int = R.layout.fragment_follow

    override fun isEventBusEnabled(): Boolean = true


    /**
     * page is the offset of the next request, and -1 marks the end, so no request goes out once an
     * empty page has arrived. Example: after two full pages page is 36, so loadRooms(36, ...) is
     * called.
     */
    private fun loadMoreLive() {

        if (page >= 0) {
            presenter?.loadRooms(page, "loadLive")
        }
    }

    /**
     * Hides the list when the live row exists but has no items. Otherwise it attaches the row: at
     * offset 0 it selects position 0, and after that it restores the last selected position.
     * setLiveModel raises page before calling this, so after the first page lastPosition is used,
     * and it is 0 right after initAdapters.
     */
    private fun refreshVideoList() {

        if (liveRow != null && liveRow!!.size() < 1) {
            setVideoVisible(false)
            return
        }


        setVideoVisible(true)
        if (page == 0) {
            videoList?.setAdapterAndPosition(liveRow, 0)
            return
        }
        videoList?.setAdapterAndPosition(liveRow, lastPosition)

    }

    private val STATE_NO_LOGIN = "noLogin"
    private val STATE_LOGIN_NO_FOLLOW = "loginNoFollow"
    private val STATE_LOGIN = "login"

    /**
     * The header is always shown first, and exactly one of the three layouts is left visible for a
     * known state.
     */
    private fun showStateLayout(state: String) {

        setHeaderVisible(true)
        when (state) {
            STATE_NO_LOGIN -> {
                noLoginLayout?.visibility = View.VISIBLE
                loginNoFollowLayout?.visibility = View.GONE
                loginLayout?.visibility = View.GONE
            }
            STATE_LOGIN_NO_FOLLOW -> {
                noLoginLayout?.visibility = View.GONE
                loginNoFollowLayout?.visibility = View.VISIBLE
                loginLayout?.visibility = View.GONE
            }
            STATE_LOGIN -> {
                noLoginLayout?.visibility = View.GONE
                loginNoFollowLayout?.visibility = View.GONE
                loginLayout?.visibility = View.VISIBLE
            }
        }
    }

    private fun setVideoVisible(visible: Boolean) {
        Logger2.debug(TAG, "setVideoView------>$visible")

        if (visible) {
            videoList?.visibility = View.VISIBLE
        } else {
            videoList?.visibility = View.GONE
        }
    }

    private var lastPosition = 0
    private var savedFocusPosition: Int = 0
    private var page = 0
    /**
     * Three bus subscriptions, each registered with addDisposable. Each reloads when resumed and
     * otherwise defers the reload to lazyLoad through a pending flag.
     */
    private fun bindEvents() {

        addDisposable(RxBusHolder.getBus().toObservable(StateLoggedIn::class.java).subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                Logger2.debug(TAG, "bindEvent: $event")
                // StateLoggedIn events are dropped while reloading is true. It is cleared 2000 ms later
                // by the posted task, or at once by initAdapters inside loadData.
                if (reloading) {
                    return@subscribe
                }
                // Stops the QR service as soon as the user is logged in, before any reload.
                presenter?.stopQrService()
                reloading = true
                handler.postDelayed({ this@FollowFragment.reloading = false }, 2000); // 2s interval

                if (resumed) {
                    loadData()
                } else {
                    pendingRefresh = true
                }
            })

        // Has no reloading guard, so every logout event triggers its own reload or sets the
        // pending flag.
        addDisposable(RxBusHolder.getBus().toObservable(StateLoggedOut::class.java).subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                Logger2.debug(TAG, "bindEvent: $event")

                if (resumed) {
                    loadData()
                } else {
                    pendingRefresh = true
                }
            })
        // Uses pendingLiveRefresh instead of pendingRefresh; lazyLoad handles both flags the same
        // way.
        addDisposable(RxBusHolder.getBus().toObservable(StateFollowChanged::class.java).subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                Logger2.debug(TAG, "bindEvent: $event")

                if (resumed) {
                    loadData()
                } else {
                    pendingLiveRefresh = true
                }
            })
    }

    /**
     * Resets paging, focus memory and all pending flags, and marks the fragment resumed and loaded
     * now. Then it creates fresh follow and live rows, so every reload starts from empty rows.
     * Returns before building adapters if the fragment has no activity.
     */
    private fun initAdapters() {
        page = 0
        savedFocusPosition = 0
        lastPosition = 0
        reloading = false
        pendingRefresh = false
        pendingLiveRefresh = false
        resumed = true
        lastLoadTime = SystemTimeManager.currentTimeMillis()
        liveBeans = ArrayList()
        ArrayList<Any>()
        ArrayList<Any>()
        if (activity == null) {
            return
        }
        val context = requireContext()
        val fragmentActivity = activity
        followUpAdapter = FollowUpAdapter(context, fragmentActivity)
        followRow = ArrayObjectAdapter(followUpAdapter)
        val liveContext = requireContext()
        val liveActivity = activity
        liveAdapter = LiveAdapter(liveContext, liveActivity)
        liveRow = ArrayObjectAdapter(liveAdapter)
        // Requires the presenter from onFragmentAttached and its handler to be non-null, or this
        // line throws.
        qrLoginHelper.setHandler(presenter!!.handler!!)
    }

    /**
     * The new live row is attached to the list only later, when setLiveModel calls
     * refreshVideoList. Logged-in users also get the selection callback registered on the new
     * follow-up adapter.
     */
    private fun loadData() {
        initAdapters()

        if (UserInfoManager.instance.isLoggedIn()) {
            showStateLayout(STATE_LOGIN)
            followUpAdapter!!.setSelectionHandler(this)
            presenter?.refreshFollow()
        } else {
            showStateLayout(STATE_NO_LOGIN)
        }
    }

    /**
     * Positions 0 to 3 keep the header, the titles and, when it has items, the category grid
     * visible; any lower selection hides them to make room.
     */
    private fun bindListeners() {
        videoList?.setOnItemSelectedListener { view, holder, position ->
            if (position < 4) {
                setHeaderVisible(true)
                if (!cateEmpty) {
                    cateGrid?.visibility = View.VISIBLE
                    cateTitle?.visibility = View.VISIBLE
                }

                liveTitle?.visibility = View.VISIBLE

            } else {
                setHeaderVisible(false)
                cateGrid?.visibility = View.GONE
                cateTitle?.visibility = View.GONE
                liveTitle?.visibility = View.GONE
            }

            lastPosition = position

            // Prefetches when fewer than four items follow the selection. Example: with 18 rows,
            // position 14 gives 18 - 14 - 1 = 3, so loadMoreLive runs; position 13 gives 4, so it
            // does not.
            if (liveRow != null) {
                if (liveRow!!.size() - position - 1 < 4) {
                    loadMoreLive()
                }
            }
        }

        // Returning false lets the key continue through normal dispatch; only the BACK branch and
        // the final DPAD_UP branch can report the key as consumed.
        rootLayout?.setOnDispatchKeyListener(View.OnKeyListener { v, keyCode, event ->

            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.action == KeyEvent.ACTION_DOWN && UserInfoManager.instance.isLoggedIn() && hasFocus) {
                // On DPAD_DOWN from the focused follow-up row, the grid is scrolled to
                // savedFocusPosition before focus moves down.
                cateGrid?.scrollToPosition(savedFocusPosition)
                return@OnKeyListener false
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.action == KeyEvent.ACTION_DOWN && UserInfoManager.instance.isLoggedIn()) {

                if (cateGrid != null) {

                    // On DPAD_UP while the visible grid has focus, the header is brought back.
                    if (cateGrid?.visibility == View.VISIBLE && cateGrid!!.hasFocus()) {
                        setHeaderVisible(true)
                    }
                }

                return@OnKeyListener false
            }

            // BACK resets a logged-in view to the top with the header shown. It then asks the host
            // to move focus up; a missing adapter or host yields false.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                if (UserInfoManager.instance.isLoggedIn()) {
                    setHeaderVisible(true)
                    if (videoList != null) {
                        videoList!!.scrollToPosition(0)
                    }
                }
                val handled = mainFragmentAdapter?.getHost()?.handleKey(View.FOCUS_UP)
                if (handled == null) {
                    return@OnKeyListener false
                }
                return@OnKeyListener handled
            }

            UserInfoManager.instance.isLoggedIn()
            // Logged-in DPAD_UP presses return earlier, so this branch only handles DPAD_UP when
            // logged out and hasFocus is true.
            if (event.action == KeyEvent.ACTION_DOWN && hasFocus) {
                if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP && mainFragmentAdapter != null && mainFragmentAdapter!!.getHost() != null) {
                    return@OnKeyListener mainFragmentAdapter!!.getHost()!!.handleKey(View.FOCUS_UP)!!
                }
            }

            return@OnKeyListener false
        })
    }

    /**
     * Swaps in the failure placeholder image and shows a toast.
     */
    fun showQrError() {
        qrCodeImage?.setImageResource(R.drawable.placeholder_image_fail)
        ToastUtils.showToast("获取二维码信息失败")
    }

    fun setQrBitmap(bitmap: Bitmap) {
        qrCodeImage?.setImageBitmap(bitmap)
    }

    /**
     * Forwards the header state to the host and sets the root's top padding to header_height when
     * visible or 0 when hidden. For a logged-in user with no follow-up items, a hide request keeps
     * the header only if the category grid has focus. Whenever mainFragmentAdapter exists, its
     * host must be non-null.
     */
    fun setHeaderVisible(visible: Boolean) {

        if ((followRow == null || followRow!!.size() < 1) && UserInfoManager.instance
                .isLoggedIn() && !visible
        ) {
            if (cateGrid != null && cateGrid!!.hasFocus()) {
                if (mainFragmentAdapter != null) {
                    mainFragmentAdapter!!.getHost()!!.onHeaderVisibility(true)
                }
                rootLayout?.setPadding(0, resources.getDimension(R.dimen.header_height).toInt(), 0, 0)
                return
            }

            if (mainFragmentAdapter != null) {
                mainFragmentAdapter!!.getHost()!!.onHeaderVisibility(false)
            }
            rootLayout?.setPadding(0, 0, 0, 0)
            return

        }
        if (mainFragmentAdapter != null) {
            mainFragmentAdapter!!.getHost()!!.onHeaderVisibility(visible)
        }

        if (visible) {
            if (rootLayout != null) {
                rootLayout!!.setPadding(0, resources.getDimension(R.dimen.header_height).toInt(), 0, 0)
            }
        } else {
            if (rootLayout != null) {
                rootLayout!!.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Appends one page to the live row. A non-empty page raises page by 18, so the next request
     * starts after it. An empty page sets page to -1 to stop further loads and hides the list if
     * nothing was ever loaded. A null list changes neither page nor the row.
     */
    fun setLiveModel(model: LiveModel) {

        emptyLayout?.visibility = View.GONE
        videoList?.visibility = View.VISIBLE


        liveBeans = model.list
        if (liveBeans != null) {

            if (liveBeans!!.isNotEmpty()) {
                page += 18
                liveRow!!.addAll(liveRow!!.size(), liveBeans!!)
                refreshVideoList()
            } else {
                // Example: after one page of 18 the row has 18 items and page is 18; an empty
                // second page leaves the 18 items visible and sets page to -1.
                if (liveRow!!.size() < 1) {
                    setVideoVisible(false)
                }
                page = -1
            }

        }
    }

    /**
     * Replaces the list with the empty layout and its message.
     */
    fun showEmptyInfo(info: String) {
        emptyLayout?.visibility = View.VISIBLE
        videoList?.visibility = View.GONE
        infoText?.text = "" + info
    }

    /**
     * Reuses one inflated loading view across calls and puts it into the login result container.
     * The container's existing children are removed first, and the login layout is hidden.
     */
    fun showLoadingView() {
        if (loadingShown) return
        loadingShown = true
        val root = rootView ?: return

        var rootLayout: FrameLayout?

        rootLayout = root.findViewById(R.id.rly_login_result_container)
        if (rootLayout == null) return

        if (loadingView == null) {
            // Inflated without a parent, so layout params are set by hand below.
            loadingView = LayoutInflater.from(activity).inflate(R.layout.dtv_view_loading_home, null)
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            lp.gravity = Gravity.CENTER
            loadingView!!.layoutParams = lp
            // The fixed id lets hideLoadingView find and remove this view later.
            loadingView!!.id = R.id.fl_loading_container_id
        }

        if (loadingView != null && loadingView!!.parent != null) {
            (loadingView!!.parent as ViewGroup).removeView(loadingView)
        }

        rootLayout.removeAllViews()
        loginLayout?.visibility = View.GONE
        rootLayout.addView(loadingView)

        val imageView = rootLayout.findViewById<View>(com.evmeto.xl.douyutv.R.id.image)
        if (imageView != null) {
            // the rotate animation is cached on the image view as a tag
            var rotateAnim = imageView.getTag(R.id.image_rotate_anim)
            if (rotateAnim == null) {
                rotateAnim = AnimationUtils.loadAnimation(context, R.anim.loading_icon_rotate)
                imageView.setTag(R.id.image_rotate_anim, rotateAnim)
            }
            val annotation = rotateAnim as Animation
            imageView.animation = annotation
            imageView.startAnimation(annotation)
        }
    }

    /**
     * Cancels the rotate animation cached on the image tag, shows the login layout again, and
     * removes the loading view by its id. Children that showLoadingView removed from the container
     * are not put back.
     */
    fun hideLoadingView() {

        if (!loadingShown) return
        loadingShown = false

        val root = rootView ?: return
        val rootLayout = root.findViewById<FrameLayout?>(R.id.rly_login_result_container) ?: return

        val imageView = rootLayout!!.findViewById<View>(com.evmeto.xl.douyutv.R.id.image)
        if (imageView != null) {
            val rotateAnim = imageView.getTag(R.id.image_rotate_anim) as Animation?
            rotateAnim?.cancel()
        }
        loginLayout?.visibility = View.VISIBLE
        rootLayout.removeView(rootLayout.findViewById(R.id.fl_loading_container_id))

    }


    /**
     * A null or empty list hides the grid and its title and marks cateEmpty. Otherwise a new
     * bridge adapter holding the whole list replaces the grid's adapter.
     */
    fun setCateList(body: List<RegularCateListModel>?) {

        if (body == null || body.size == 0) {
            cateGrid?.visibility = View.GONE
            cateTitle?.visibility = View.GONE
            cateEmpty = true
            return
        }

        cateGrid?.visibility = View.VISIBLE
        cateTitle?.visibility = View.VISIBLE
        cateEmpty = false


        val bridgeAdapter = ItemBridgeAdapter()
        val regularCateAdapter = RefularCateAdapter()
        regularCateAdapter.listener = (object : RefularCateAdapter.CateClickListener {
            // Opens CateResultActivity with a LiveCate2Bean built from the clicked item's cate2
            // fields; this needs the fragment to be attached to an activity.
            override fun onCateClick(cate: RegularCateListModel) {
                val liveCate2Bean = LiveCate2Bean()
                liveCate2Bean.cate1Id = "" + cate.cate2_id
                liveCate2Bean.cate2Id = "" + cate.cate2_id
                liveCate2Bean.cate2Name = "" + cate.cate2_name
                CateResultActivity.startLive(activity!!, liveCate2Bean)
            }

        })
        val cateRow = ArrayObjectAdapter(regularCateAdapter)
        cateRow.addAll(0, body)
        bridgeAdapter.setAdapter(cateRow)

        cateGrid?.adapter = bridgeAdapter
    }


    /**
     * Called by FollowUpAdapter; the key listener reads the stored value.
     */
    override fun onSelectionChanged(hasFocus: Boolean) {
        this.hasFocus = hasFocus
    }

    /**
     * Created once on first request, and the same instance is returned afterwards.
     */
    override fun getMainFragmentAdapter(): MainFragment.FragmentAdapter<*> {
        if (mainFragmentAdapter == null) {
            mainFragmentAdapter = MainFragment.FragmentAdapter(this)
        }
        return mainFragmentAdapter!!
    }

    /**
     * Listens for tab-index events bound to this fragment's lifecycle through observe(this, ...).
     * Events are ignored unless the fragment is resumed. Index 1 reloads for a logged-in user or
     * requests a QR code otherwise. Index 2 also scrolls to the top and delays the reload by 300
     * ms.
     */
    override fun initListeners() {
        super.initListeners()
        addDisposable(RxBusHolder.getBus().observe(this, StateIndex::class.java)
            .subscribe { event ->
                when (event.index) {
                    1 -> {
                        if (!this@FollowFragment.isResumed) {
                            return@subscribe
                        }

                        if (UserInfoManager.instance.isLoggedIn()) {
                            loadData()
                        } else {
                            showStateLayout(STATE_NO_LOGIN)
                            presenter?.requestQrCode()
                        }
                    }
                    2 -> {
                        if (!this@FollowFragment.isResumed) {
                            return@subscribe
                        }

                        if (UserInfoManager.instance.isLoggedIn()) {
                            setHeaderVisible(true)
                            if (videoList != null) {
                                videoList!!.scrollToPosition(0)
                            }
                            handler.postDelayed({
                                loadData()
                            }, 300)
                        } else {
                            showStateLayout(STATE_NO_LOGIN)
                            presenter?.requestQrCode()
                        }
                    }
                }
            })

        bindEvents()
    }

    /**
     * Looks up all views and binds the QR helper, which needs fl_follow and the QR image to exist.
     * Logged-out users get the no-login layout; otherwise the list is refreshed with whatever live
     * row exists at this point.
     */
    override fun initView(rootView: View) {
        super.initView(rootView)

        rootLayout = rootView.findViewById(R.id.fl_follow)
        noLoginLayout = rootView.findViewById(R.id.ll_follow_no_login)
        loginNoFollowLayout = rootView.findViewById(R.id.ll_follow_login_no_follow)
        loginLayout = rootView.findViewById(R.id.ll_follow_is_login)
        cateGrid = rootView.findViewById(R.id.ghgv_follow_grid)
        videoList = rootView.findViewById(R.id.egvv_follow_videoList)
        qrCodeImage = rootView.findViewById(R.id.iv_login_qr_code)

        cateTitle = rootView.findViewById(R.id.tv_follow_grid_name)
        liveTitle = rootView.findViewById(R.id.tv_follow_list_name)

        emptyLayout = rootView.findViewById(R.id.ll_follow_empty)
        infoText = rootView.findViewById(R.id.tv_follow_empty)

        qrLoginHelper.bindViews(rootLayout!!, qrCodeImage!!, null)

        bindListeners()
        if (!UserInfoManager.instance.isLoggedIn()) {
            showStateLayout(STATE_NO_LOGIN)
            return
        }

        refreshVideoList()

    }

    override fun initData(bundle: Bundle?) {

        // reload at most once every five minutes
        if (lastLoadTime.toInt() != -1 && SystemTimeManager.currentTimeMillis() - lastLoadTime < 300000) {
            return
        }
        lastLoadTime = SystemTimeManager.currentTimeMillis()
        loadData()
    }

    /**
     * Replays a deferred reload. It requires the parent fragment, if any, to be a MainFragment,
     * whose headers are reset first. loadData then clears both pending flags through initAdapters.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        if (pendingRefresh || pendingLiveRefresh) {
            if (parentFragment != null) {
                (parentFragment as MainFragment).handleHeadersBack()
            }
            loadData()
        }
    }

    /**
     * Runs before loadData can be reached, since initAdapters reads presenter.handler.
     */
    override fun onFragmentAttached() {
        presenter = FollowPresenter()
        presenter!!.context = context
        presenter!!.attachView(this)
    }

    /**
     * Dropping queued callbacks stops a delayed reload or flag reset from running after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        if (presenter != null) {
            presenter!!.release()
        }
    }

    /**
     * With resumed false, later bus events only set pending flags, and the QR service stops while
     * the tab is hidden.
     */
    override fun onPause() {
        super.onPause()
        resumed = false
        presenter?.stopQrService()
        qrLoginHelper.resetInputs()
        AnalyticsHelper.onPageEnd(FollowFragment::class.java)
    }

    /**
     * A logged-out user gets a new QR code request on every resume. Pending reloads are replayed
     * only after the first resume.
     */
    override fun onResume() {
        super.onResume()
        // This local page is the class name used as the page tag; it shadows the paging field.
        val page = FollowFragment::class.java.simpleName
        TagManager.getInstance().setPageTag(page, "我的")

        resumed = true
        AnalyticsHelper.onPageStart(FollowFragment::class.java)
        if (!UserInfoManager.instance.isLoggedIn()) {
            presenter?.requestQrCode()
        }
        if (!firstResume && (pendingRefresh || pendingLiveRefresh)) {
            lazyLoad()
        }
    }

    override fun onFragmentDetached() {
        if (presenter != null) {
            presenter!!.detachView()
        }
    }

    companion object {

        private val TAG = "FollowFragment"

        /**
         * Attaches an empty arguments bundle.
         */
        fun newInstance(): FollowFragment {
            val bundle = Bundle()
            val fragment = FollowFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
