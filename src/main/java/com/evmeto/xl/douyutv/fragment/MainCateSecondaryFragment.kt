/*
 * Builds a TV category page that shows one child page, made by a factory from a header row, inside
 * a dock whose scroll view can hide. bindUI finds the scroll view, applies the stored hide state
 * and commits the child; a RefreshEvent builds and commits a new child. The child's
 * FragmentAdapter gets a FragmentHostImpl, so its hide and upward focus requests reach this
 * fragment's scroll view and the parent MainFragment host. The hide state lives in
 * restoreHideState, which is saved in the instance bundle and applied again on restore.
 */
package com.evmeto.xl.douyutv.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.KeyEvent
import android.view.View
import com.evmeto.tv.frame.bus.EventBus
import com.evmeto.tv.frame.mvp.Presenter2
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.presenter.CateTabPresenters
import com.evmeto.xl.douyutv.event.RefreshEvent
import com.evmeto.xl.douyutv.dot.PointManager
import com.evmeto.xl.douyutv.fragment.factory.CateFragmentFactory
import com.evmeto.xl.douyutv.fragment.row.CateHeaderRow
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.douyutv.widget.WizardScrollView
import com.evmeto.xl.leanback.widget.ArrayObjectAdapter

class MainCateSecondaryFragment : MainCateBaseFragment<Presenter2<*>>(), MainFragment.MainFragmentAdapterProvider {

    private var mainFragmentAdapter: MainFragmentAdapter? = null
    private var scrollView: WizardScrollView? = null
    private var committedPageFragment: Fragment? = null
    private var subFragmentAdapter: MainCateBaseFragment.FragmentAdapter<*>? = null
    /**
     * Hide state read back from the scroll view after each change; it is written to the saved
     * bundle and applied again in bindUI and onActivityCreated.
     */
    private var restoreHideState: Boolean = false

    private val tabAdapter: ArrayObjectAdapter
    /**
     * Starts at -1 and is written to the saved state under selectedPositionKey.
     */
    private var selectedPosition = -1
    private var fragmentFactory: CateFragmentFactory? = null


    /**
     * Creates the adapter on first call and returns the same instance afterwards.
     */
    override fun getMainFragmentAdapter(): MainFragment.MainFragmentAdapter<*> {
        if (mainFragmentAdapter == null) {
            mainFragmentAdapter = MainFragmentAdapter(this)
        }
        return mainFragmentAdapter!!
    }

    init {
        tabAdapter = ArrayObjectAdapter(CateTabPresenters.CateTabPresenter())
        fragmentFactory = CateFragmentFactory()

    }

    /**
     * Ready only when tabAdapter holds at least one item.
     */
    override val isDataReady: Boolean
        get() = tabAdapter.size() > 0

    /**
     * Back goes to the child page's adapter, which needs showFragment to have set
     * subFragmentAdapter first; other keys go to the base class.
     */
    override fun onKeyDown(keyCode: Int): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            subFragmentAdapter!!.onKeyDown(keyCode)
        } else super.onKeyDown(keyCode)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(selectedPositionKey, selectedPosition)
        outState.putBoolean("currentHideState", restoreHideState)

    }

    /**
     * The ?. call does nothing when bindUI has not yet set scrollView; in that case bindUI applies
     * restoreHideState itself.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {

            restoreHideState = savedInstanceState.getBoolean("currentHideState")
            scrollView?.setHideState(restoreHideState)
        }
    }

    override fun onResume() {
        super.onResume()
        PageTracker.enter(MainCateSecondaryFragment::class.java)
    }

    override fun onPause() {
        super.onPause()
        PageTracker.leave(MainCateSecondaryFragment::class.java)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Lets the factory release what it holds once this fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (fragmentFactory != null) {
            fragmentFactory!!.release()
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_secondary_cate

    /**
     * No presenter is used by this page.
     */
    override fun createPresenter(): Presenter2<*>? {
        return null
    }

    override fun bindUI(rootView: View) {
        super.bindUI(rootView)
        // scrollView must be set before showFragment, because FragmentHostImpl reads it when the
        // child asks to hide.
        scrollView = rootView.findViewById(R.id.scroller_dock) as WizardScrollView
        scrollView!!.setHideState(restoreHideState)
        showFragment()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Records a page-init point carrying the category id as cid and the tab id as tid.
        PointManager.getInstance().addDot("init_page_live|page_live", PointManager.getExtString("cid", "" + mCateId, "tid", "" + mTabId))
    }


    /**
     * Each call builds a new child page; the factory is created again if it is null.
     */
    private fun showFragment() {
        if (fragmentFactory == null) {
            fragmentFactory = CateFragmentFactory()
        }

        // Needs mCateLevel and mCateId to be non-null, or !! throws.
        val row = CateHeaderRow("直播", mCateLevel!!, mCateId!!)
        val fragment = fragmentFactory!!.createFragment(row)
        if (fragment is MainCateLiveFragment) {
            fragment.setShowCate(false)
        }
        // Only a child that is a FragmentAdapterProvider is wired up and committed; any other
        // child is dropped.
        if (fragment is MainCateBaseFragment.FragmentAdapterProvider) {
            subFragmentAdapter = (fragment as MainCateBaseFragment.FragmentAdapterProvider).fragmentAdapter
            // A host is attached only when the child has none.
            if (subFragmentAdapter!!.fragmentHost == null) {
                subFragmentAdapter!!.fragmentHost = FragmentHostImpl()
            }
            val transaction = childFragmentManager.beginTransaction()
            // The previous child is hidden, not removed, before the new one is added. For example,
            // the first call adds A; a type 1 refresh hides A and adds B, and
            // committedPageFragment becomes B.
            if (committedPageFragment != null) {
                if (committedPageFragment!!.isAdded) {
                    // commitAllowingStateLoss keeps a refresh that arrives after the state is
                    // saved from throwing.
                    transaction.hide(committedPageFragment!!).add(R.id.page_dock, fragment).commitAllowingStateLoss()
                } else {
                    transaction.add(R.id.page_dock, fragment).commit()
                }
            } else {
                transaction.add(R.id.page_dock, fragment).commit()
            }

            committedPageFragment = fragment
        }
    }

    override fun bindEvent() {
        EventBus.getDefault().observe(this, RefreshEvent::class.java)
                .subscribe { refreshEvent ->
                    // type 1 reloads at once, type 2 reloads after a short delay
                    when (refreshEvent.type) {
                        1 -> {
                            if (isAdded) showFragment()
                        }
                        // isAdded is checked when the delayed runnable runs, since the fragment
                        // may have been detached during the 300 ms wait.
                        2 -> mHandler.postDelayed({
                            if (isAdded) showFragment()
                        }, 300L)
                    }
                }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Links the child page's scroll and focus requests to this fragment and its parent host.
     */
    private inner class FragmentHostImpl : MainCateBaseFragment.FragmentHost {
        /**
         * @param hide true隐藏，false显示
         * @return 滚动是否成功
         */
        override fun scrollHide(hide: Boolean): Boolean {
            // Acts only when the requested state differs from mScrollHide, and returns true in
            // either case.
            if (mScrollHide != hide) {
                mScrollHide = hide
                if (getMainFragmentAdapter().fragmentHost != null) {
                    getMainFragmentAdapter().fragmentHost!!.showHeaderView(hide)
                }
                scrollView!!.setHide(hide)
                // Reads the state back from the view instead of copying hide.
                restoreHideState = scrollView!!.hideState
            }
            return true
        }

        override fun requestFocusInner(direction: Int): Boolean {
            when (direction) {
                // Only an upward focus move is passed to the parent host; every other direction
                // returns false.
                View.FOCUS_UP -> return mainFragmentAdapter!!.fragmentHost!!.requestFocusInner(View.FOCUS_UP)
            }
            return false
        }
    }

    /**
     * Passes the parent MainFragment's readiness, key, scroll and focus queries through to this
     * fragment.
     */
    class MainFragmentAdapter(fragment: MainCateSecondaryFragment) : MainFragment.MainFragmentAdapter<MainCateSecondaryFragment>(fragment) {

        override val isDataReady: Boolean
            get() = fragment.isDataReady

        override fun onKeyDown(keyCode: Int): Boolean {
            return fragment.onKeyDown(keyCode)
        }

        override val isScrolling: Boolean
            get() = fragment.isScrolling

        override fun gainInnerFocusView(): View? {
            return fragment.gainInnerFocusView()
        }
    }

    companion object {

        private const val TAG = "MainCateSecondaryFragment"

        private var selectedPositionKey = "currentSelectedPosition"

        /**
         * Stores the arguments under fixed keys that the base fragment can read back.
         */
        fun newInstance(cateIndex: Int, cateName: String, cateId: String, tabId: String, cateLevel: String): MainCateSecondaryFragment {
            val args = Bundle()
            args.putInt("cateIndex", cateIndex)
            args.putString("cateName", cateName)
            args.putString("cateId", cateId)

            args.putString("tabId", tabId)
            args.putString("cateLevel", cateLevel)
            val fragment = MainCateSecondaryFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
