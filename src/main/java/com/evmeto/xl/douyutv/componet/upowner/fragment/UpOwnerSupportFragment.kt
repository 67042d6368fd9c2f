/*
 * Shows a TV page for one owner id that pairs a header fragment listing rows with a horizontal
 * pager holding one child fragment per row. Rows flow from the header through rowsListener into
 * the rows setter, which builds the pager once and afterwards only refreshes it. Selection runs
 * both ways: the header's position listener moves the pager through selectPage, and the pager's
 * page change moves the header focus through focusPosition. A back key on the browse frame either
 * finishes the activity or is passed to the current page's MainFragmentAdapter. A full-screen
 * placeholder is added to the container by dispatchInvisible and removed by onLazyStop.
 */
package com.evmeto.xl.douyutv.componet.upowner.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.leanback.widget.BrowseFrameLayout
import androidx.viewpager.widget.ViewPager
import app.log.Logger2
import app.shadow.TitleTransitionHelper
import com.evmeto.xl.douyutv.base.TvBaseSupportFragment
import com.evmeto.xl.douyutv.componet.upowner.UpOwnerRow
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.widget.pager.MultiHorizontalViewPager
import com.evmeto.xl.focus.studio.R

class UpOwnerSupportFragment : TvBaseSupportFragment() {

    companion object Factory {
        private val TAG = UpOwnerSupportFragment::class.java.simpleName

        /**
         * The id is stored under "up_id" and read back in onCreate; a null id is stored as is, but
         * createHeaderFragment dereferences it with !!.
         */
        fun newInstance(upId: String?): UpOwnerSupportFragment {
            val fragment = UpOwnerSupportFragment().apply {
                this.arguments = Bundle().apply {
                    putString("up_id", upId)
                }
            }
            return fragment
        }
    }

    /**
     * Returns null when there is no view or no container, so callers must cope with a missing
     * placeholder; the fixed id is how onLazyStop finds it again.
     */
    private fun createPlaceholderView(): View? {
        if (view != null && this.requireView().findViewById<FrameLayout>(R.id.container) != null) {
            // Inflated without a parent, so the layout params are set here to make it fill the
            // container and centre its content.
            return LayoutInflater.from(activity).inflate(R.layout.layout_universal_placeholder, null).apply {
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
                    gravity = Gravity.CENTER
                }
                id = R.id.tag_fake_focus_focused_view
            }
        }
        return null
    }

    private var headerFragment: UpOwnerHeaderFragment? = null
    private var currentFragment: Fragment? = null
    private var browseFrame: BrowseFrameLayout? = null
    private var pagerStub: ViewStub? = null
    private var viewPager: MultiHorizontalViewPager? = null
    private var rowFragmentFactory: UpOwnerRowFragmentFactory? = null
    private var pagerAdapter: RowPagerAdapter? = null
    /**
     * Adapter of the page last chosen by selectPage; stays null until a page implementing
     * MainFragmentAdapterProvider is selected, and until then the back key is not consumed by a
     * page.
     */
    private var mainFragmentAdapter: MainFragmentAdapter<out Fragment>? = null
    private var headerHost: TitleTransitionHelper? = null
    private var headerMainAdapter: MainFragmentAdapter<out Fragment>? = null

    // Back key: finish when the header has focus, otherwise let the page and the header consume it.
    private val keyListener: View.OnKeyListener = View.OnKeyListener { v, keyCode, event ->
        Logger2.warn(TAG, "onKey v ${v.javaClass.canonicalName} + keyCode $keyCode + event $event")
        // Only ACTION_DOWN of KEYCODE_BACK is handled; every other key or action reaches the final
        // false so dispatch continues.
        when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    headerFragment?.apply {
                        if (isFocusInsideHeader) {
                            this@UpOwnerSupportFragment.activity?.finish()
                            return@OnKeyListener true
                        }
                    }
                    mainFragmentAdapter?.apply {
                        // Returns from the whole listener when a page adapter exists; &&
                        // short-circuits, so the header is asked to take focus only if the page
                        // handled the key.
                        return@OnKeyListener handleKey(keyCode) && canHeaderConsumeBack()
                    }
                }
            }
        }
        false
    }

    private var upId: String? = null

    /**
     * Every assignment, null included, reruns setupPager.
     */
    private var rows: List<UpOwnerRow>? = null
        set(value) {
            field = value
            setupPager()
        }

    /**
     * False when there is no header or it could not take initial focus.
     */
    fun canHeaderConsumeBack(): Boolean = headerFragment?.requestInitialFocus() ?: false

    fun handleHeaderKey(keyCode: Int): Boolean = headerFragment?.requestFocusDistance(keyCode) ?: false

    /**
     * The base handleKey never consumes a key; the host can be set only with a FragmentHostImpl.
     */
    open class MainFragmentAdapter<out T : Fragment>(val fragment: T) {
        var fragmentHost: FragmentHost? = null
            private set

        fun setFragmentHost(fragmentHost: FragmentHostImpl) {
            this.fragmentHost = fragmentHost
        }

        open fun handleKey(keyCode: Int): Boolean {
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here because createHeaderFragment in onViewCreated needs a non-null upId.
        upId = arguments?.getString("up_id")
        rowFragmentFactory = UpOwnerRowFragmentFactory()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onPageStart(UpOwnerSupportFragment::class.java)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPageEnd(UpOwnerSupportFragment::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After recreation the child fragment manager restores the header, so it is reused instead
        // of adding a second one; in that branch createHeaderFragment does not run and
        // headerMainAdapter stays unset.
        if (childFragmentManager.findFragmentById(R.id.headers_up_owner) == null) {
            headerFragment = createHeaderFragment()
            childFragmentManager.beginTransaction()
                    .replace(
                            R.id.headers_up_owner, headerFragment!!).commit()
        } else {
            headerFragment = (childFragmentManager.findFragmentById(R.id.headers_up_owner) as UpOwnerHeaderFragment)
        }

        // Runs in both branches so a restored header also reports rows and positions to this
        // instance.
        attachHeaderListeners()

        // Only created here; it is not shown until dispatchInvisible adds it.
        placeholderView = createPlaceholderView()
        // The stub is kept until setupPager inflates it on the first non-empty view pass.
        pagerStub = view.findViewById(R.id.horizontal_pager_stub!!)
        browseFrame = view.findViewById(R.id.browse_frame)
        browseFrame?.setOnDispatchKeyListener(keyListener)
        view!!.findViewById<View>(R.id.headers_up_owner)?.apply {
            initHeaderHost(this)
        }
    }

    private fun initHeaderHost(view: View) {
        if (view is ViewGroup) {
            headerHost = TitleTransitionHelper(view, view)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_upowner_page
    }

    /**
     * Removes the placeholder by its fixed id, so this does nothing when no placeholder is
     * attached.
     */
    override fun onLazyStop() {
        super.onLazyStop()
        if (view != null) {
            val root = requireView().findViewById<FrameLayout>(R.id.container) ?: return
            root.findViewById<View>(R.id.tag_fake_focus_focused_view)
                    ?.let {
                        root.removeView(it)
                    }
        }
    }

    private var placeholderView: View? = null

    override fun dispatchInvisible() {
        super.dispatchInvisible()
        if (view != null) {
            val root = requireView().findViewById<FrameLayout>(R.id.container) ?: return
            // Covers the case where the container was missing when onViewCreated ran.
            if (placeholderView == null) {
                placeholderView = createPlaceholderView()
            }
            placeholderView?.let {
                root.addView(placeholderView)
            }
        }
    }

    private fun attachHeaderListeners() {
        headerFragment?.apply {
            this.setRowsObserver(rowsListener)
            this.setPositionListener(pageListener)
        }
    }

    private val rowsListener: UpOwnerHeaderFragment.RowsObserver = object : UpOwnerHeaderFragment.RowsObserver {
        override fun onRowsChanged(rows: List<UpOwnerRow>?) {
            this@UpOwnerSupportFragment.rows = rows
        }
    }

    private val pageListener: UpOwnerHeaderFragment.PositionSelectedListener = object : UpOwnerHeaderFragment.PositionSelectedListener {
        override fun onPositionSelected(position: Int) {
            selectPage(position)
        }

    }

    /**
     * The first call with a view inflates the stub and clears pagerStub, so every later call takes
     * the else branch and only refreshes the adapter; before the pager exists the else branch
     * finds a null adapter and does nothing.
     */
    private fun setupPager() {
        if (view != null && pagerStub != null) {
            pagerStub?.inflate()
            pagerStub = null

            viewPager = requireView().findViewById<MultiHorizontalViewPager>(R.id.horizontal_pager_recommend)
            viewPager?.apply {
                isFocusable = false
                // Keeps two pages on each side of the current one alive.
                offscreenPageLimit = 2

                addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                    }

                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // Keeps the header highlight in step with swipes or programmatic page
                        // changes.
                        headerFragment?.focusPosition(position)
                    }
                })
                pagerAdapter = RowPagerAdapter(childFragmentManager)
                adapter = pagerAdapter
            }
        } else {
            pagerAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Needs upId set first, which onCreate guarantees; gives the header's adapter a host only if
     * it has none.
     */
    fun createHeaderFragment(): UpOwnerHeaderFragment {
        return UpOwnerHeaderFragment.newInstance(upId!!).apply {
            headerMainAdapter = this.getMainFragmentAdapter()
            headerMainAdapter?.apply {
                if (this.fragmentHost == null) {
                    headerMainAdapter?.setFragmentHost(FragmentHostImpl())
                }
            }
        }
    }

    interface MainFragmentAdapterProvider {
        fun getMainFragmentAdapter(): MainFragmentAdapter<out Fragment>?
    }

    /**
     * Ignored until the pager exists and has at least one row; position must lie in 0 until
     * rows.size, since getItem indexes rows with !!. With three rows, position 1 shows page 1
     * without animation.
     */
    private fun selectPage(position: Int) {
        val currentViewPager = viewPager
        if (currentViewPager != null) {
            val pagerAdapter = pagerAdapter
            if (pagerAdapter != null && pagerAdapter.count > 0) {
                currentViewPager.setCurrentItem(position, false)
                val currentFragmentCur = pagerAdapter.getItem(position)
                currentFragment = currentFragmentCur
                // A page that is not a provider leaves the previous mainFragmentAdapter in place.
                if (currentFragmentCur is MainFragmentAdapterProvider) {
                    mainFragmentAdapter = currentFragmentCur.getMainFragmentAdapter()?.apply {
                        if (this.fragmentHost == null) {
                            this.setFragmentHost(FragmentHostImpl())
                        }
                    }
                }
            }
        }
    }

    /**
     * Page count follows rows and is 0 while rows is null, so the pager stays empty until the
     * header reports rows.
     */
    private inner class RowPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // Each page is produced by rowFragmentFactory from its row.
            return rowFragmentFactory!!.getFragment(rows!![position])!!
        }

        override fun getCount(): Int {
            return rows?.size ?: 0
        }
    }

    /**
     * Callbacks through which header and page fragments drive this fragment's header, placeholder,
     * visibility and key handling.
     */
    interface FragmentHost {
        fun setHeaderVisible(visible: Boolean)
        fun setPlaceholderShown(shown: Boolean)
        fun setContentFocused(focused: Boolean)
        fun handleKey(keyCode: Int): Boolean
    }

    inner class FragmentHostImpl : FragmentHost {
        override fun handleKey(keyCode: Int): Boolean {
            // Only FOCUS_UP is forwarded, moving focus into the header through
            // requestFocusDistance; every other direction is reported as unhandled.
            when (keyCode) {
                View.FOCUS_UP -> {
                    return handleHeaderKey(keyCode)
                }
                else -> {
                    return false
                }
            }
        }

        /**
         * Focus on the content maps onto the base class's lazy visibility hooks.
         */
        override fun setContentFocused(focused: Boolean) {
            if (focused) {
                dispatchVisible()
            } else {
                onLazyPause()
            }
        }

        /**
         * Showing the placeholder goes through dispatchInvisible, which adds it; hiding goes
         * through onLazyStop, which removes it.
         */
        override fun setPlaceholderShown(shown: Boolean) {
            if (shown) {
                dispatchInvisible()
            } else {
                onLazyStop()
            }
        }

        override fun setHeaderVisible(visible: Boolean) {
            Logger2.debug(TAG, "showHeaderView:$visible")
            // Repeated calls with the same value return early, so the title transition runs only
            // on a real change.
            if (showHeader == visible) {
                return
            }
            showHeader = visible
            headerHost?.setTitleVisible(visible)
        }
    }

    /**
     * Starts true, so the first setHeaderVisible(true) is ignored and only a false triggers a
     * transition.
     */
    private var showHeader: Boolean = true
}
