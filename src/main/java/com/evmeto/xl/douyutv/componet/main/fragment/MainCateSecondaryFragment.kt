/*
 * Shows one category page as a single child fragment, which the factory builds from cateLevel and
 * cateId. A fresh child is swapped in when a StateIndex bus event with index 1 or 2 arrives. Each
 * child's holder gets a ChildCallback, through which the child reports edge focus and up moves.
 * That callback drives the host header, animates the scroll view's hide state and records the
 * result in mHideState. mHideState is saved in onSaveInstanceState, read back in onActivityCreated
 * and pushed into the scroll view in initView; initView must run before any callback fires,
 * because the callback uses mScrollView with !!.
 */
package com.evmeto.xl.douyutv.componet.main.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.componet.cate.CateFragmentFactory
import com.evmeto.xl.douyutv.componet.main.row.LvTwoPageRow
import com.evmeto.xl.douyutv.contract.TabCardContract
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.widget.WizardScrollView
import app.state.StateIndex
import app.bus.RxBusHolder

/**
 * Hosts one category child fragment in R.id.cateContainer, built from cateLevel and cateId. It
 * passes the back key down to that child and passes the child's focus and up-key requests to the
 * main host.
 */
class MainCateSecondaryFragment : MainCateBaseFragment<MainFragmentPresenter>(), MainFragment.MainFragmentAdapterProvider {


    /**
     * 页面是否隐藏。
     */
    private var mHideState: Boolean = false

    /**
     * Last child added to R.id.cateContainer; showCateFragment removes it before adding the next
     * one, but only while it is still added.
     */
    private var mCurrentFragment: Fragment? = null
    /**
     * Holder of the current child. The back key in shouldInterceptKey goes to its handleKey, and
     * ChildCallback is set on it only when it has no callback yet.
     */
    private var mFragmentAdapter: MainCateBaseFragment.CateFragmentHolder<*>? = null


    /**
     * Created on the first call to getMainFragmentAdapter and reused afterwards, so the host and
     * ChildCallback work with one instance.
     */
    private var mSecondaryFragmentAdapter: SecondaryFragmentAdapter? = null

    private var mScrollView: WizardScrollView? = null

    /**
     * Only its size is read here, in isDataEmpty.
     */
    private val mRowAdapter: ArrayObjectAdapter = ArrayObjectAdapter(TabCardContract.Presenter())

    private var mSelectedPosition: Int = -1

    private var mCateManager: CateFragmentFactory? = null

    /**
     * The factory is built at construction. showCateFragment builds another one if the field is
     * null, and onDestroy calls clearAll on it.
     */
    init {
        mCateManager = CateFragmentFactory()
    }

    companion object {
        private const val SELECTED_POSITION_KEY = "currentSelectedPosition"

        fun newInstance(cateIndex: Int, cateName: String, cateId: String, tabId: String, cateLevel: String): MainCateSecondaryFragment {
            val bundle = Bundle()
            bundle.putInt("cateIndex", cateIndex)
            bundle.putString("cateName", cateName)
            bundle.putString("cateId", cateId)
            bundle.putString("tabId", tabId)
            bundle.putString("cateLevel", cateLevel)
            val fragment = MainCateSecondaryFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initListeners() {
        addDisposable(
                RxBusHolder.getBus().observe(this, StateIndex::class.java)
                        .subscribe {
                            // Index 1 rebuilds the child at once and index 2 rebuilds it 300 ms
                            // later; any other index is ignored.
                            when (it.index) {
                                1 -> {
                                    if (!isAdded) return@subscribe
                                    showCateFragment()
                                }
                                2 -> {
                                    handler.postDelayed({
                                        // isAdded is checked again after the delay because the
                                        // fragment may have been removed while the runnable
                                        // waited.
                                        if (!isAdded) return@postDelayed
                                        showCateFragment()
                                    }, 300)
                                }
                            }
                        })
    }

    private fun showCateFragment() {
        if (mCateManager == null) {
            mCateManager = CateFragmentFactory()
        }
        val level = cateLevel
        val cateId = getCateId()
        // cateLevel and cateId must be set by now or the !! throws. Each call asks the factory
        // for a fragment for this row.
        val row = LvTwoPageRow("直播", level!!, cateId!!)
        val fragment = mCateManager!!.createFragment(row)
        // Live children get auto refresh turned off here.
        if (fragment is MainCateLiveFragment) {
            fragment.setAutoRefresh(false)
        }
        // A child that is not an AdapterProvider is dropped: nothing is committed, and
        // mCurrentFragment keeps the old child.
        if (fragment is MainCateBaseFragment.AdapterProvider) {
            mFragmentAdapter = fragment.getMainFragmentAdapter()
            // An existing callback is kept, so a child that already has one is not rewired to this
            // fragment.
            if (mFragmentAdapter!!.callback == null) {
                mFragmentAdapter!!.setCallback(ChildCallback())
            }
            val fragmentManager = childFragmentManager
            val fragmentTransition = fragmentManager.beginTransaction()
            if (mCurrentFragment != null) {
                if (mCurrentFragment!!.isAdded) {
                    // The previous child is removed, so only the newest child stays in the
                    // container. State loss is allowed because a bus event can
                    // arrive after state was saved.
                    fragmentTransition.remove(mCurrentFragment!!).add(R.id.cateContainer, fragment).commitAllowingStateLoss()
                } else {
                    // If the previous child is no longer added, the new one is added without a
                    // remove.
                    fragmentTransition.add(R.id.cateContainer, fragment).commitAllowingStateLoss()
                }
            } else {
                // The first child uses commit(), which, unlike the later commitAllowingStateLoss
                // calls, throws if state was already saved.
                fragmentTransition.add(R.id.cateContainer, fragment).commit()
            }
            mCurrentFragment = fragment
        }
    }

    override fun getMainFragmentAdapter(): MainFragment.FragmentAdapter<*> {
        if (mSecondaryFragmentAdapter == null) {
            mSecondaryFragmentAdapter = SecondaryFragmentAdapter(this)
        }
        return mSecondaryFragmentAdapter!!
    }


    override fun initView(rootView: View) {
        super.initView(rootView)
        // hideState is applied before the first child is created, so the scroll view starts in the
        // saved state.
        mScrollView = (rootView.findViewById<View>(R.id.scrollView) as WizardScrollView).apply {
            hideState = mHideState
        }
        // The first child is built here; later ones come from bus events.
        showCateFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            // If the scroll view is already bound, it takes the saved value at once; otherwise
            // initView applies mHideState when it binds the view.
            mHideState = savedInstanceState.getBoolean("currentHideState")
            mScrollView?.hideState = mHideState
        }
    }


    override fun shouldInterceptKey(keyCode: Int): Boolean {
        return when (keyCode) {
            // Back goes to the child's holder and returns that holder's answer, or false when no
            // child holder exists; other keys get the base handling.
            KeyEvent.KEYCODE_BACK -> mFragmentAdapter?.handleKey(keyCode) ?: false
            else -> super.shouldInterceptKey(keyCode)
        }
    }

    override fun onFragmentAttached() {

    }

    override fun onFragmentDetached() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // clearAll is called on the factory that built the children.
        if (mCateManager != null) {
            mCateManager!!.clearAll()
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause, using the same class key.
        AnalyticsHelper.onPageStart(MainCateSecondaryFragment::class.java)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPageEnd(MainCateSecondaryFragment::class.java)
    }

    /**
     * 这个回调的主要作用是请求接管焦点。
     */
    private inner class ChildCallback : MainCateBaseFragment.CateCallback {
        /**
         * Returns true in every case. When hasFocus already equals the loaded flag it stops there,
         * so repeated edge reports do not re-animate. Otherwise it records the flag, shows or
         * hides the host header, animates the scroll view and copies the view's resulting
         * hideState into mHideState for saving.
         */
        override fun onRequestFocus(hasFocus: Boolean): Boolean {
            if (isLoaded() == hasFocus) {
                return true
            }
            setLoaded(hasFocus)
            if (getMainFragmentAdapter().getHost() != null) {
                getMainFragmentAdapter().getHost()!!.onHeaderVisibility(hasFocus)
            }
            // Throws if initView has not bound the scroll view yet.
            mScrollView!!.setHideStateAnimated(hasFocus)
            mHideState = mScrollView!!.hideState
            return true
        }

        override fun onDispatchKey(keyCode: Int): Boolean {
            return when (keyCode) {
                // Only FOCUS_UP is forwarded to the host; the result is false when there is no
                // host or for any other key.
                View.FOCUS_UP -> {
                    if (getMainFragmentAdapter().getHost() != null) {
                        getMainFragmentAdapter().getHost()!!.handleKey(View.FOCUS_UP)
                    } else false
                }
                else -> false
            }
        }
    }

    /**
     * 保存当前选中位置和隐藏状态。
     *
     * @param outState The Bundle of state for saving selected row index.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SELECTED_POSITION_KEY, mSelectedPosition)
        // Read back in onActivityCreated under the same key.
        outState.putBoolean("currentHideState", mHideState)
    }

    /**
     * Lets the main host query this fragment. Key-down goes through shouldInterceptKey, so the
     * back key reaches the child's holder.
     */
    class SecondaryFragmentAdapter(fragment: MainCateSecondaryFragment) : MainFragment.FragmentAdapter<MainCateSecondaryFragment>(fragment) {

        override val headerView: View?
            get() = fragment.currentView

        override val isScrolling: Boolean
            get() = fragment.isScrolling()

        override fun canFocusHeaders(): Boolean {
            return fragment.isDataEmpty()
        }

        override fun handleKeyDown(keyCode: Int): Boolean {
            return fragment.shouldInterceptKey(keyCode)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_other_secondary
    }

    override fun initData(bundle: Bundle?) {

    }

    /**
     * Returns true exactly when mRowAdapter holds one or more items; canFocusHeaders hands this
     * result to the main host.
     */
    override fun isDataEmpty(): Boolean {
        return mRowAdapter.size() > 0
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }
}
