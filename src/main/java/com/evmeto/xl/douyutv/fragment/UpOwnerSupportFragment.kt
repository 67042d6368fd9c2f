/*
 * Hosts a TV page for one up owner, with a header fragment above a pager of content pages.
 * onCreateView adds the header fragment, or reuses one the child fragment manager already holds,
 * and attaches two listeners to it. When the header reports its rows, they are stored and the
 * content stub is inflated into a pager whose adapter builds one page fragment per row. Choosing a
 * header tab selects a page, and swiping the pager moves the header selection, so the two stay in
 * step. The header and the current page each get a FragmentHostImpl that sends loading, error,
 * header visibility and focus requests back to this fragment.
 */
package com.evmeto.xl.douyutv.fragment

import android.os.Bundle
import androidx.leanback.widget.BrowseFrameLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import com.evmeto.tv.frame.log.TvLogger
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.helper.DYTransitionHelper
import com.evmeto.xl.douyutv.fragment.row.UpOwnerRow
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.leanback.app.BaseSupportFragment
import com.evmeto.xl.segmentcontrol.pager.MultiHorizontalViewPager

class UpOwnerSupportFragment : BaseSupportFragment() {

    companion object {
        /**
         * Puts the id into the arguments under "up_id", which onCreate reads back;
         * createHeaderFragment applies !! to it, so a null id throws there.
         */
        fun newInstance(`up_id`: String?): UpOwnerSupportFragment = let {
            Bundle().apply {
                putString("up_id", `up_id`)
            }.let {
                UpOwnerSupportFragment().apply {
                    arguments = it
                }
            }
        }

        private val TAG = UpOwnerSupportFragment::class.java.simpleName
    }

    private var pagerContainer: MultiHorizontalViewPager? = null
    private var pagerAdapter: UpOwnerPageFragmentAdapter? = null
    private var headersFragment: UpOwnerHeaderFragment? = null
    private var mainFragmentAdapter: MainFragmentAdapter<*>? = null
    private var currentPageFragment: Fragment? = null
    private var upOwnerHeaderHelper: DYTransitionHelper? = null
    private var headerFragmentAdapter: MainFragmentAdapter<*>? = null
    private var browseFrame: BrowseFrameLayout? = null
    private var contentStub: ViewStub? = null

    private var mUpId: String? = null
    private var mPageRows: List<UpOwnerRow>? = null
    private var mFramgmentFactory: UpOwnerFragmentFactory? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be built with arguments, as newInstance does; otherwise the !! throws.
        mUpId = arguments!!.getString("up_id")
        mFramgmentFactory = UpOwnerFragmentFactory()
    }

    private var progressView: View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val headerFragment: UpOwnerHeaderFragment?
        if (childFragmentManager.findFragmentById(R.id.headers_up_owner) == null) {
            headersFragment = createHeaderFragment().apply {
                this@UpOwnerSupportFragment.childFragmentManager.beginTransaction().replace(R.id.headers_up_owner, this).commit()
            }
        } else {
            headerFragment = childFragmentManager.findFragmentById(R.id.headers_up_owner) as UpOwnerHeaderFragment
            headersFragment = headerFragment
        }

        // Runs after either branch so the listeners attach to whichever header instance is in use.
        setupHeaderFragment()
        // The view is not returned yet, so view is null here and createProgressView yields null;
        // showProgress creates the spinner later on demand.
        progressView = createProgressView()

        val view = inflater.inflate(R.layout.fragment_up_owner, container, false)
        contentStub = view.findViewById<ViewStub>(R.id.stub_content)
        browseFrame = view.findViewById<BrowseFrameLayout>(R.id.browse_frame)
        // Every key dispatched inside the frame passes through onKeyListener first, which handles
        // Back.
        browseFrame!!.setOnDispatchKeyListener(onKeyListener)
        val headerView = view.findViewById<View>(R.id.headers_up_owner)
        // The transition helper is built only when the header container is a ViewGroup; otherwise
        // header show and hide calls do nothing.
        setupHeaderTransition(headerView)
        return view
    }

    override fun onResume() {
        super.onResume()
        PageTracker.onPageStart(UpOwnerSupportFragment::class.java)
    }

    override fun onPause() {
        super.onPause()
        PageTracker.onPageEnd(UpOwnerSupportFragment::class.java)
    }

    private fun setupHeaderFragment() {
        headersFragment?.setOnUpOwnerHeaderRowsObserver(headerNaviChangeListener)
        headersFragment?.onHeaderNaviChangeListener = mainHeaderRowsObserver
    }

    private fun setupHeaderTransition(view: View) {
        if (view is ViewGroup) {
            upOwnerHeaderHelper = DYTransitionHelper(view, view)
        }
    }

    /**
     * Called when the header's rows are complete; returns without effect if the fragment has no
     * view or no stub.
     */
    private fun setupPageContainer() {
        val view = view ?: return
        val stubContent = contentStub ?: return
        stubContent.inflate()
        pagerContainer = view.findViewById<MultiHorizontalViewPager>(R.id.page_dock)
        pagerContainer!!.isFocusable = false
        // Keeps up to two pages on each side of the current one alive, so nearby pages are not
        // rebuilt while moving between them.
        pagerContainer!!.offscreenPageLimit = 2
        pagerContainer!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(positin: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(positin, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Moves the header selection to match a swiped page, the reverse of selectPage.
                headersFragment?.setNaviRowSelection(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        })
        pagerAdapter = UpOwnerPageFragmentAdapter(childFragmentManager)
        pagerContainer!!.adapter = pagerAdapter
    }


    interface FragmentHost {

        fun showMainLoading(show: Boolean)

        fun showError(show: Boolean)

        /**
         * show or hide the headerview.
         * @param show
         */
        fun showHeaderView(show: Boolean)

        fun requestFocusInner(direction: Int): Boolean

    }


    /**
     * Wraps a page or header fragment with an optional host and a Back key hook; onKeyDown returns
     * false unless a subclass handles the key.
     */
    open class MainFragmentAdapter<T : Fragment>(val fragment: T) {

        private var mFragmentHost: FragmentHostImpl? = null

        val fragmentHost: FragmentHost?
            get() = mFragmentHost

        open fun onKeyDown(keyCode: Int): Boolean = false

        fun setFragmentHost(fragmentHost: FragmentHostImpl) {
            mFragmentHost = fragmentHost
        }
    }

    interface MainFragmentAdapterProvider {
        val mainFragmentAdapter: MainFragmentAdapter<*>
    }

    /**
     * Does nothing until rows have arrived and the adapter has at least one page.
     */
    private fun selectPage(position: Int) {
        if (pagerContainer == null || pagerAdapter == null || pagerAdapter?.count == 0) {
            return
        }
        pagerContainer!!.setCurrentItem(position, false)
        // instantiateItem gives the fragment the pager already holds for this position, so the
        // page's adapter and host are read from the live instance.
        currentPageFragment = pagerAdapter?.instantiateItem(pagerContainer!!, position) as? Fragment
        if (currentPageFragment is UpOwnerSupportFragment.MainFragmentAdapterProvider) {
            mainFragmentAdapter = (currentPageFragment as UpOwnerSupportFragment.MainFragmentAdapterProvider).mainFragmentAdapter
            // A host is attached only once; later selections of the same page keep the existing
            // one.
            if (mainFragmentAdapter!!.fragmentHost == null)
                mainFragmentAdapter!!.setFragmentHost(FragmentHostImpl())
        }
    }

    /**
     * Starts true to match the header being visible at first.
     */
    private var showingHeaders: Boolean = true

    inner class FragmentHostImpl : FragmentHost {

        override fun showMainLoading(show: Boolean) {
            if (show) {
                showProgress()
            } else {
                hideProgress()
            }
        }

        override fun showError(show: Boolean) {
            if (show) {
                this@UpOwnerSupportFragment.showError()
            } else {
                hideError()
            }
        }

        override fun showHeaderView(show: Boolean) {
            TvLogger.log(TAG, "showHeaderView:" + show)
            // Example: two calls to showHeaderView(false) in a row hide the header once; the
            // second call finds the state unchanged and skips the helper.
            if (showingHeaders != show) {
                showingHeaders = show
                upOwnerHeaderHelper?.showHeader(show)
            }
        }

        /**
         * Only FOCUS_UP is sent on to the header; every other direction returns false.
         */
        override fun requestFocusInner(direction: Int): Boolean = when (direction) {
            View.FOCUS_UP -> this@UpOwnerSupportFragment.requestFocusInner(View.FOCUS_UP)
            else -> false
        }
    }

    fun requestFocusInner(direction: Int): Boolean {
        // Returns true only when the header exists and reports that it moved focus.
        return headersFragment?.requestFocusDistance(direction) == true
    }

    private inner class UpOwnerPageFragmentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * Returns null when the factory or the rows are missing or the list is empty; otherwise
         * each row maps to one fragment from the factory.
         */
        override fun getItem(position: Int): Fragment? = mFramgmentFactory?.let { factory ->
            mPageRows?.let { pageRows ->
                if (pageRows.isNotEmpty()) {
                    factory.createFragment(pageRows[position])
                } else {
                    null
                }
            }
        }

        override fun getCount(): Int {
            return mPageRows?.size ?: 0
        }
    }

    /**
     * The header fragment gets its own FragmentHostImpl, so it can also show loading or errors and
     * toggle header visibility.
     */
    fun createHeaderFragment(): UpOwnerHeaderFragment = UpOwnerHeaderFragment.newInstance(mUpId!!).apply {
        headerFragmentAdapter = getMainFragmentAdapter3() as MainFragmentAdapter<*>
        if (headerFragmentAdapter!!.fragmentHost == null) {
            headerFragmentAdapter!!.setFragmentHost(FragmentHostImpl())
        }
    }

    private val headerNaviChangeListener = object : UpOwnerHeaderFragment.OnUpOwnerHeaderRowsObserver {
        // Stores the rows before building the pager, because the adapter's getCount and getItem
        // read mPageRows.
        override fun onRowsCompleted(pageRows: MutableList<UpOwnerRow>) {
            mPageRows = pageRows
            setupPageContainer()
        }
    }

    private val mainHeaderRowsObserver = object : UpOwnerHeaderFragment.OnHeaderNaviChangeListener {
        override fun onHeaderNaviChange(position: Int) {
            selectPage(position)
        }
    }

    private val onKeyListener: View.OnKeyListener = object : View.OnKeyListener {
        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            TvLogger.d(TAG, "onKey v ${v.javaClass.canonicalName} + keyCode $keyCode + event $event")
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    // On Back: if the header holds focus, the activity closes; otherwise the key
                    // is consumed only when the current page handles it and the header then takes
                    // focus. Example: a page returns true, and gainFocus returns true, so Back
                    // moves focus to the header.
                    KeyEvent.KEYCODE_BACK -> if (headersFragment != null && headersFragment!!.hasFocus()) {
                        activity?.finish()
                        return true
                    } else return mainFragmentAdapter?.onKeyDown(KeyEvent.KEYCODE_BACK) == true && isHeadersReady()
                }
            }
            return false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Asks the header to take focus, and returns true only if it reports success.
     */
    fun isHeadersReady(): Boolean = headersFragment?.gainFocus() == true

    private fun createProgressView(): View? {
        // Returns null when there is no view or no spinner_dock container.
        val vgSpinner = view?.findViewById<FrameLayout>(R.id.spinner_dock) ?: return null
        // Inflated with no parent, so layout params are set here; the id lets hideProgress find
        // the spinner again.
        return LayoutInflater.from(activity).inflate(R.layout.fragment_spinner, null).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
                    .MATCH_PARENT).apply { gravity = Gravity.CENTER }
            id = R.id.id_progress
        }
    }

    override fun showProgress() {
        super.showProgress()
        view?.findViewById<FrameLayout>(R.id.spinner_dock)?.apply {
            if (progressView == null) {
                progressView = createProgressView()
            }
            (progressView?.parent as? ViewGroup)?.removeView(progressView)
            this.addView(progressView)
        }
    }

    override fun hideProgress() {
        super.hideProgress()
        view?.findViewById<FrameLayout>(R.id.spinner_dock)?.apply {
            // Looks the spinner up by id rather than through progressView, so only the spinner
            // currently in the dock is removed.
            val progress_view = findViewById<View>(R.id.id_progress)
            this.removeView(progress_view)
        }
    }
}
