/*
 * Hosts a TV home screen: a headers fragment in the headers dock supplies page rows and
 * selections, and a ViewPager inflated from a stub shows one fragment per row, built by
 * MainFragmentFactory. Header selection and pager swipes keep each other in step through
 * selectPage and selectRow. Key and focus callbacks on the BrowseFrameLayout route D-pad moves
 * between the title area, the header grid and the current page, and handle back with a
 * double-press exit. Page fragments report back through FragmentAdapter and HeaderCallbackImpl to
 * toggle header visibility and to swap empty or loading overlays in the main_page_stub dock.
 */
package com.evmeto.xl.douyutv.componet.main.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.FocusFinder
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.leanback.widget.BrowseFrameLayout
import androidx.viewpager.widget.ViewPager
import app.bus.RxBusHolder
import app.log.Logger2
import app.shadow.TitleTransitionHelper
import app.state.StateDefault
import app.state.StateIndex
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVApplication
import com.evmeto.xl.douyutv.base.TvBaseSupportFragment
import com.evmeto.xl.douyutv.componet.main.MainFragmentFactory
import com.evmeto.xl.douyutv.componet.main.row.LvOnePageRow
import com.evmeto.xl.douyutv.manager.SystemTimeManager
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.utils.TimerObservables
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.evmeto.xl.douyutv.widget.TitleCoverItem
import com.evmeto.xl.douyutv.widget.PortraitOrbView
import com.evmeto.xl.douyutv.widget.TabTitleLayout
import com.evmeto.xl.douyutv.widget.pager.MultiHorizontalViewPager
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class MainFragment : TvBaseSupportFragment() {
    companion object {
        private const val TAG = "MainFragment"
    }

    private var browseFrame: BrowseFrameLayout? = null
    private var pageStub: ViewStub? = null
    private var pager: MultiHorizontalViewPager? = null
    private var pageFactory: MainFragmentFactory? = null
    private var pagerAdapter: PageAdapter? = null

    private var headersFragment: MainHeadersFragment? = null
    private var headerHelper: TitleTransitionHelper? = null
    /**
     * Adapter of the headers fragment; it gets first say on back keys and decides whether
     * down-focus may enter the header grid.
     */
    private var headerAdapter: FragmentAdapter<*>? = null

    private var pageRows: MutableList<LvOnePageRow>? = null
    private var currentFragment: Fragment? = null
    /**
     * Adapter of the page last chosen by selectPage; it stays as it was when that page does not
     * implement MainFragmentAdapterProvider.
     */
    private var currentAdapter: FragmentAdapter<*>? = null
    private var selectedIndex = 0
    private var headersTransition: Any? = null
    /**
     * True while the pager is dragging or settling, as set by the page change listener.
     */
    private var pageScrolling = false
    /**
     * Changed only through HeaderCallbackImpl.onHeaderVisibility; while false, descendant focus
     * requests skip the headers and go to the current page.
     */
    private var showHeaders = true

    private var emptyView: View? = null
    private var loadingView: View? = null

    private val timerDisposables = CompositeDisposable()

    override fun getLayoutId() = R.layout.fragment_main

    /**
     * Each row list from the headers fragment replaces pageRows before the pager is built, since
     * PageAdapter reads pageRows for both its count and its items.
     */
    private val rowsListener = object : MainHeadersFragment.RowsListener {
        override fun onPageRowsChanged(rows: MutableList<LvOnePageRow>) {
            pageRows = rows
            setupPager()
        }
    }
    /**
     * Posts StateDefault on the bus before moving the pager with animation.
     */
    private val selectionListener = object : MainHeadersFragment.SelectListener {
        override fun onItemSelected(position: Int) {
            RxBusHolder.getBus().post(StateDefault())
            selectPage(position, true)
            selectedIndex = position
        }
    }

    private fun bindHeadersFragment() {
        headersFragment?.apply {
            setRowsListener(rowsListener)
            setSelectListener(selectionListener)
        }
    }

    /**
     * Only the dock is used: the transition helper gets it as both arguments, and when the dock is
     * not a ViewGroup headerHelper stays null, so onHeaderVisibility skips the title toggle.
     */
    private fun setupPageHelper(root: View, dock: View) {
        if (dock is ViewGroup) {
            headerHelper = TitleTransitionHelper(dock, dock)
        }
    }

    /**
     * Does nothing until the view exists and onViewCreated has found the stub; a ViewStub inflates
     * once and then leaves its parent, so the resulting pager is looked up by page_pager.
     */
    private fun setupPager() {

        if (view == null) return
        val stub = pageStub ?: return
        stub.inflate()
        pager = requireView().findViewById(R.id.page_pager)
        pager!!.isFocusable = false
        // Keeps one page on each side of the current one alive.
        pager!!.offscreenPageLimit = 1
        pager!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> pageScrolling = false
                    ViewPager.SCROLL_STATE_DRAGGING, ViewPager.SCROLL_STATE_SETTLING -> pageScrolling =
                        true
                }
            }

            // Mirrors swipes onto the header row; if the header then reports the same position
            // back, selectPage returns at its currentItem check, so the two do not loop.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                headersFragment?.selectRow(position)
            }
        })
        // The opening selection below uses minOf(3, count - 1): with no rows that is -1, which
        // selectPage's count check stops; with one row it is 0, already the current item; with
        // five rows it is 3.
        pagerAdapter = PageAdapter(childFragmentManager)
        pager!!.adapter = pagerAdapter
        // Opens on index 3, or on the last page when there are fewer, without animation: getItem
        // here indexes pageRows directly.
        selectPage(minOf(3, pagerAdapter!!.count - 1), false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageFactory = MainFragmentFactory()
    }

    override fun onDestroy() {
        super.onDestroy()
        timerDisposables.clear()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPageStart(MainFragment::class.java)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onPageStart(MainFragment::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        browseFrame = view.findViewById(R.id.browse_frame)
        browseFrame!!.let {
            it.setOnChildFocusListener(childFocusListener)
            it.onFocusSearchListener = focusSearchListener
            it.setOnDispatchKeyListener(keyListener)
        }
        pageStub = view.findViewById(R.id.page_pager_stub)

        // An absent fragment means a new one is created and added; otherwise the child fragment
        // manager already holds one, and only its adapter host is wired again.
        if (childFragmentManager.findFragmentById(R.id.headers_dock) == null) {
            headersFragment = createHeadersFragment()
            childFragmentManager.beginTransaction()
                .replace(R.id.headers_dock, headersFragment!!).commit()
        } else {
            headersFragment = childFragmentManager.findFragmentById(R.id.headers_dock)!! as MainHeadersFragment?
            attachHeaderHost(headersFragment!!)
        }
        bindHeadersFragment()

        // Passes the root and the headers dock; setupPageHelper uses only the dock.
        if (this.view != null) setupPageHelper(requireView(), requireView().findViewById<View>(R.id.headers_dock)!!)
        // Built once per view; dispatchInvisible tries again when this returned null.
        emptyView = createEmptyView()
    }

    /**
     * Returns null without a view or a main_page_stub dock. It is inflated with no parent, so the
     * match-parent, centered params are set by hand, and the main_fake_empty id lets onLazyStop
     * find and remove it.
     */
    private fun createEmptyView(): View? {
        if (view == null) {
            return null
        } else {
            val dock = view!!.findViewById<FrameLayout>(R.id.main_page_stub)
            if (dock == null) {
                return null
            }
            val emptyView: View = LayoutInflater.from(activity).inflate(R.layout.empty_layout, null)
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            lp.gravity = Gravity.CENTER
            emptyView.layoutParams = lp
            emptyView.setId(R.id.main_fake_empty)
            return emptyView
        }
    }

    /**
     * Acts as the hide-empty step for onEmptyVisibility(false): it cancels the animation that
     * dispatchInvisible kept in the image view's tag, then takes the empty view out of the dock.
     */
    override fun onLazyStop() {
        super.onLazyStop()
        view ?: return
        val dock = requireView().findViewById<FrameLayout>(R.id.main_page_stub) ?: return

        val imgView = dock.findViewById<View>(R.id.image)
        imgView?.apply {
            val emptyAni = getTag(R.id.main_fake_empty_animation)
            (emptyAni as Animation?)?.cancel()
        }
        val empty = dock.findViewById<View>(R.id.main_fake_empty)
        dock.removeView(empty)

    }

    /**
     * Acts as the hide-loading step for onLoadingVisibility(false), removing the view with id
     * main_fake_loading.
     */
    override fun onLazyPause() {
        super.onLazyPause()
        view ?: return
        val dock = requireView().findViewById<FrameLayout>(R.id.main_page_stub) ?: return
        val loading = dock.findViewById<View>(R.id.main_fake_loading)
        dock.removeView(loading)
    }

    /**
     * Shows the loading overlay. The view is inflated on first use and reused after that. Calling
     * removeAllViews first means the dock holds loading or empty, not both, and it also drops
     * anything else that was in main_page_stub.
     */
    override fun dispatchVisible() {
        super.dispatchVisible()
        view ?: return
        val dock = requireView().findViewById<FrameLayout>(R.id.main_page_stub) ?: return
        if (loadingView == null) {
            loadingView = LayoutInflater.from(activity).inflate(R.layout.loading_layout, null)
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            lp.gravity = Gravity.CENTER
            loadingView!!.layoutParams = lp
            loadingView!!.setId(R.id.main_fake_loading)
        }

        dock.removeAllViews()
        dock.addView(loadingView)
    }

    /**
     * Shows the empty overlay in place of whatever the dock held. The refresh animation is loaded
     * once and cached in the image view's tag under main_fake_empty_animation, so onLazyStop
     * cancels the same instance that runs here.
     */
    override fun dispatchInvisible() {
        super.dispatchInvisible()
        view ?: return
        val dock = requireView().findViewById<FrameLayout>(R.id.main_page_stub) ?: return
        if (emptyView == null) {
            emptyView = createEmptyView()
        }

        dock.removeAllViews()
        dock.addView(emptyView)

        val imgView = dock.findViewById<View>(R.id.image)
        imgView?.apply {
            var ani = getTag(R.id.main_fake_empty_animation)
            if (null == ani) {
                ani = AnimationUtils.loadAnimation(context, R.anim.empty_refresh_anim)
                setTag(R.id.main_fake_empty_animation, ani)
            }
            ani = ani as Animation
            setAnimation(ani)
            startAnimation(ani)
        }
    }

    /**
     * Wires the adapter host before the fragment is committed to the headers dock.
     */
    fun createHeadersFragment(): MainHeadersFragment {
        val f = MainHeadersFragment()
        attachHeaderHost(f)
        return f
    }

    /**
     * Takes the headers fragment's adapter and gives it this fragment's host when it has none.
     */
    private fun attachHeaderHost(f: MainHeadersFragment) {
        headerAdapter = f.getMainFragmentAdapter()
        if (headerAdapter!!.getHost() == null) {
            headerAdapter!!.setHost(HeaderCallbackImpl())
        }
    }

    /**
     * Returns the index of the first row whose cateId is main_page_beauty, or -1 when rows are not
     * yet set or none match. The index is returned at once; the grid selection and focus happen
     * only when the timer from TimerObservables.startDelayedTimer(2000) emits.
     */
    fun focusBeautyPage(): Int {
        val rows = pageRows ?: return -1
        for ((i, r) in rows.withIndex()) {
            if (r.cateId == "main_page_beauty") {
                val index = i
                TimerObservables.startDelayedTimer(2000)
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {
                            // Kept in timerDisposables, which onDestroy handles.
                            timerDisposables.add(d)
                        }

                        override fun onNext(value: Any) {
                            val milli = (value as Number).toLong()
                            headersFragment!!.naviGrid!!.selectPosition(index, true)
                            // Focus is requested only when the layout manager has already laid out
                            // a view at that position; the view it finds is cast to
                            // TitleCoverItem.
                            if (headersFragment!!.naviGrid!!.layoutManager?.findViewByPosition(index) != null) {
                                ((headersFragment!!.naviGrid!!.layoutManager?.findViewByPosition(index)) as TitleCoverItem).requestFocus()
                            }
                        }

                        override fun onError(e: Throwable) {
                        }

                        override fun onComplete() {
                        }
                    })
                return i
            }
        }
        return -1
    }

    /**
     * Both this and handleHeadersKey return false when no headers fragment is attached.
     */
    fun handleHeadersBack() = headersFragment?.requestRowFocus() ?: false

    fun handleHeadersKey(keyCode: Int) = headersFragment?.handleUpKey(keyCode) ?: false

    fun selectHeaderGridPosition(index: Int) {
        headersFragment?.selectGridPosition(index)
    }

    /**
     * Does nothing without a pager, an adapter or pages, or when id is already the current item,
     * so currentFragment and currentAdapter change only on a real move. The page's adapter gets a
     * host only if it lacks one.
     */
    fun selectPage(id: Int, smooth: Boolean) {
        val p = pager ?: return
        val ad = pagerAdapter ?: return
        if (ad.count <= 0) return
        if (id == p.currentItem) return
        p.setCurrentItem(id, smooth)
        // getItem goes through pageFactory.createFragment for that row, so the fragment held here
        // comes from the factory call.
        currentFragment = ad.getItem(id)
        if (currentFragment is MainFragmentAdapterProvider) {
            currentAdapter = (currentFragment as MainFragmentAdapterProvider).getMainFragmentAdapter()
            if (currentAdapter!!.getHost() == null) {
                currentAdapter!!.setHost(HeaderCallbackImpl())
            }
        }
    }

    /**
     * Only ACTION_DOWN events are acted on; other actions return false and pass on.
     */
    private val keyListener = View.OnKeyListener { v, keyCode, event ->
        Logger2.warn(TAG, "onKey v ${v.javaClass.canonicalName} + keyCode $keyCode + event $event")
        if (event.action != KeyEvent.ACTION_DOWN) {
            false
        } else when (keyCode) {
            // Back with focus on the headers or in the browse frame goes first to the header
            // adapter, then to the double-press exit. Because browse_frame is the frame this
            // listener sits on and hasFocus counts descendants, the other branch runs only when
            // neither the frame nor anything inside it holds focus.
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                if (headersFragment?.hasHeaderFocus() == true || isBrowseFocused) {
                    if (headerAdapter?.handleKeyDown(KeyEvent.KEYCODE_BACK) == true) {
                        true
                    } else if (handleBackPress()) {
                        true
                    } else {
                        false
                    }
                } else {
                    // When a page adapter consumes back, focus moves to the header row, and the
                    // key counts as handled only if that move succeeds.
                    if (currentAdapter?.handleKeyDown(KeyEvent.KEYCODE_BACK) == true) {
                        if (handleHeadersBack()) {
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                }
            }
            // Posts StateIndex(2), moves focus to the header row when a page adapter exists, then
            // posts StateDefault; returns false so the menu key keeps dispatching.
            KeyEvent.KEYCODE_MENU -> {
                RxBusHolder.getBus().post(StateIndex(2))
                if (currentAdapter != null) {
                    handleHeadersBack()
                }
                RxBusHolder.getBus().post(StateDefault())
                false
            }
            else -> {
                false
            }
        }
    }

    /**
     * False when the view or browse_frame is missing; otherwise true while the frame or any of its
     * descendants has focus.
     */
    private val isBrowseFocused: Boolean
        get() {
            return if ((view == null || requireView().findViewById<View>(R.id.browse_frame) == null)) false else requireView().findViewById<View>(
                R.id.browse_frame
            )!!.hasFocus()
        }

    /**
     * -1 means no back press has been recorded yet.
     */
    private var lastBackTime = -1L

    // A second back press within two seconds exits the app.
    private fun handleBackPress(): Boolean {
        // For example, a press at time 10000 stores 10000 and shows a toast; a press at 11500 is
        // 1500 later and exits, while one at 12500 is 2500 later and restarts the window with
        // another toast. Both paths return true, so back is always consumed here.
        if (lastBackTime.toInt() != -1) {
            if (SystemTimeManager.currentTimeMillis() - lastBackTime < 2000) {
                exitApp()
                return true
            }
        }

        lastBackTime = SystemTimeManager.currentTimeMillis()
        ToastUtils.showToast(resources.getString(R.string.unlogin_button_back))

        return true
    }

    private fun exitApp() {
        TVApplication.getAppInstance().exitApp()
    }

    /**
     * False when no page adapter is set; otherwise the page adapter's own report.
     */
    private fun isVerticalScrolling(): Boolean {
        return currentAdapter != null && currentAdapter!!.isScrolling
    }

    /**
     * True while headersTransition holds a value; focus searches then keep the current focus.
     */
    fun isInHeadersTransition(): Boolean {
        return headersTransition != null
    }

    private val childFocusListener = object : BrowseFrameLayout.OnChildFocusListener {
        // Returns true without moving focus once the child fragment manager is destroyed.
        // Otherwise the headers get the request first while they are shown, then the current
        // page's root view; the result is false when neither takes it.
        override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
            Logger2.verbose(TAG, "onRequestFocusInDescendants direction: $direction")
            if (childFragmentManager.isDestroyed) {
                return true
            }
            if (showHeaders && headersFragment != null && headersFragment!!.view != null) {
                if (headersFragment!!.view!!.requestFocus(direction, previouslyFocusedRect)) {
                    return true
                }
            }
            return currentFragment != null && currentFragment!!.view != null && currentFragment!!.view!!.requestFocus(
                direction,
                previouslyFocusedRect
            )
        }

        override fun onRequestChildFocus(child: View, focused: View) {
            Logger2.verbose(TAG, "onRequestChildFocus child: $child + focused $focused")
            if (childFragmentManager.isDestroyed) {
                return
            }
            if (isInHeadersTransition()) {
                return
            }
        }
    }

    /**
     * Returning null lets BrowseFrameLayout fall back to its default focus search; returning
     * focused keeps focus where it is.
     */
    private val focusSearchListener =
        BrowseFrameLayout.OnFocusSearchListener { focused, direction ->
            Logger2.verbose(TAG, "onFocusSearch focused $focused + direction $direction")
            if (isInHeadersTransition()) {
                return@OnFocusSearchListener focused
            }
            // On the PortraitOrbView, left and up stay put, right goes to the next focusable view
            // in the same parent, and down enters the header grid when the header adapter allows
            // it; otherwise down falls through to the checks below.
            if (focused is PortraitOrbView) {
                if (direction == View.FOCUS_LEFT || direction == View.FOCUS_UP) {
                    return@OnFocusSearchListener focused
                } else if (direction == View.FOCUS_RIGHT) {
                    val next = FocusFinder.getInstance()
                        .findNextFocus(focused.getParent() as ViewGroup, focused, View.FOCUS_RIGHT)
                    return@OnFocusSearchListener next ?: focused
                } else if (direction == View.FOCUS_DOWN) {
                    if (headerAdapter != null && headerAdapter!!.canFocusHeaders()) {
                        return@OnFocusSearchListener headersFragment!!.requestGridFocus()
                    }
                }
            }

            // The search button goes as the entrance: right to the refresh header beside it.
            if (focused.id == R.id.browse_entrance || focused.id == R.id.main_browse_searchView) {
                if (direction == View.FOCUS_RIGHT) {
                    val next = FocusFinder.getInstance()
                        .findNextFocus(focused.getParent() as ViewGroup, focused, View.FOCUS_RIGHT)
                    return@OnFocusSearchListener next ?: focused
                } else if (direction == View.FOCUS_DOWN) {
                    if (headerAdapter != null && headerAdapter!!.canFocusHeaders()) {
                        return@OnFocusSearchListener headersFragment!!.requestGridFocus()
                    }
                }
            }

            if (focused.id == R.id.browse_title) {
                if (direction == View.FOCUS_DOWN) {
                    if (headerAdapter != null && headerAdapter!!.canFocusHeaders()) {
                        return@OnFocusSearchListener headersFragment!!.requestGridFocus()
                    }
                }
            }

            // Down from a first-level tab enters the page, going to its adapter's headerView if
            // there is one and to the page root view if not; this needs the page to have a view
            // and its adapter to allow header focus.
            if (focused is TabTitleLayout && direction == View.FOCUS_DOWN) {
                if (currentFragment?.view != null && currentAdapter != null && currentAdapter!!.canFocusHeaders()) {
                    if (focused.tabLevel == 1) {
                        var view = currentAdapter!!.headerView
                        if (view == null) {
                            view = currentFragment!!.view
                        }
                        return@OnFocusSearchListener view
                    }
                }
            }

            // Start and end follow layout direction, so in RTL left counts as toward the end. Up
            // and down use the default search. Toward the end stays put while the page scrolls
            // vertically or has no view, and otherwise targets the page root. Toward the start
            // uses the default search.
            val isRtl = ViewCompat.getLayoutDirection(focused) == ViewCompat.LAYOUT_DIRECTION_RTL
            val towardEnd =
                if (isRtl) direction == View.FOCUS_LEFT else direction == View.FOCUS_RIGHT
            if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
                return@OnFocusSearchListener null
            } else if (towardEnd) {
                return@OnFocusSearchListener if (isVerticalScrolling()) {
                    focused
                } else if (currentFragment?.view != null) {
                    currentFragment!!.view
                } else {
                    focused
                }
            } else {
                return@OnFocusSearchListener null
            }
        }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed. Pages come from
     * pageRows through pageFactory, so pageRows must be set before any page is requested, and
     * getItem throws when the factory is null.
     */
    private inner class PageAdapter(private val fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Before the base class drops the page, the factory is told to remove that row, and the
         * fragment is removed at once, allowing state loss.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (pageFactory != null) {
                pageFactory?.remove(pageRows!![position])
            }
            if (obj is Fragment) {
                fragmentManager
                    .beginTransaction()
                    .remove(obj)
                    .commitNowAllowingStateLoss()
            }
            super.destroyItem(container, position, obj)
        }

        override fun getCount() = pageRows?.size ?: 0

        override fun getItem(position: Int) =
            pageFactory?.createFragment(pageRows!![position])!!
    }

    /**
     * Implemented by page fragments that take part in key, focus and overlay handling; selectPage
     * takes the adapter from it.
     */
    interface MainFragmentAdapterProvider {
        fun getMainFragmentAdapter(): FragmentAdapter<*>
    }

    /**
     * Default hooks for a page or header fragment: not scrolling, no header view, header focus
     * refused, keys not consumed. Subclasses override these to join the key and focus routing in
     * MainFragment.
     */
    open class FragmentAdapter<T : Fragment>(val fragment: T) {
        private var fragmentHost: HeaderCallbackImpl? = null

        open val isScrolling: Boolean
            get() = false

        open val headerView: View?
            get() = null

        open fun canFocusHeaders(): Boolean {
            return false
        }

        /**
         * Null until setHost is called; selectPage and attachHeaderHost use this to set a host
         * only when none exists.
         */
        fun getHost(): HeaderCallback? {
            return fragmentHost
        }

        fun setHost(fragmentHost: HeaderCallbackImpl) {
            this.fragmentHost = fragmentHost
        }

        open fun handleKeyDown(keyCode: Int): Boolean {
            return false
        }
    }

    /**
     * Each adapter gets its own instance, but every instance acts on the outer fragment's state.
     */
    inner class HeaderCallbackImpl : HeaderCallback {
        override fun onAdapterAttached(adapter: FragmentAdapter<*>) {}

        /**
         * Acts only on a change; showHeaders also decides whether descendant focus requests try
         * the headers first.
         */
        override fun onHeaderVisibility(visible: Boolean) {
            Logger2.debug(TAG, "showHeaderView:$visible")
            if (showHeaders != visible) {
                showHeaders = visible
                headerHelper?.setTitleVisible(visible)
            }
        }

        /**
         * Maps to the lifecycle-named overlay methods, which also run their TvBaseSupportFragment
         * super calls: visible shows the empty view, hidden removes it.
         */
        override fun onEmptyVisibility(visible: Boolean) {
            if (visible) {
                dispatchInvisible()
            } else {
                onLazyStop()
            }
        }

        /**
         * Same pattern for the loading view: visible shows it, hidden removes it.
         */
        override fun onLoadingVisibility(visible: Boolean) {
            if (visible) {
                dispatchVisible()
            } else {
                onLazyPause()
            }
        }

        /**
         * Only View.FOCUS_UP is forwarded to handleHeadersKey; any other value returns false.
         */
        override fun handleKey(keyCode: Int): Boolean {
            return when (keyCode) {
                View.FOCUS_UP -> handleHeadersKey(View.FOCUS_UP)
                else -> false
            }
        }
    }

    interface HeaderCallback {
        fun onAdapterAttached(adapter: FragmentAdapter<*>)
        fun onHeaderVisibility(visible: Boolean)
        fun onEmptyVisibility(visible: Boolean)
        fun onLoadingVisibility(visible: Boolean)
        fun handleKey(keyCode: Int): Boolean
        /**
         * By default, turning tab focus on or off is routed to header visibility.
         */
        fun setTabFocusEnabled(enabled: Boolean) = onHeaderVisibility(enabled)
    }
}
