/*
 * Shows a row of secondary category boards above an embedded child fragment of live content, and
 * routes D-pad focus between the two and the host screen. lazyLoad asks the presenter for the list
 * by tab id. populateCards fills cardAdapter, gives each card a board drawable and wires the
 * horizontal grid. initView finds the WizardScrollView and shows the child fragment built by
 * CateFragmentFactory. That child's adapter gets a PrimaryFocusCallback, so up moves and header
 * visibility come back here and go on to the host. StateIndex bus events rebuild the child
 * fragment, and the wizard hide state is kept across instance-state saves.
 */
package com.evmeto.xl.douyutv.componet.main.fragment

import android.os.Bundle
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.recyclerview.widget.RecyclerView
import app.bus.RxBusHolder
import app.state.StateIndex
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.bean.TabCate2Bean
import com.evmeto.xl.douyutv.bean.TabCate2Model
import com.evmeto.xl.douyutv.componet.cate.CateFragmentFactory
import com.evmeto.xl.douyutv.componet.cate.CateResultActivity
import com.evmeto.xl.douyutv.componet.main.row.LvTwoPageRow
import com.evmeto.xl.douyutv.contract.CatePrimaryCardContract
import com.evmeto.xl.douyutv.presenter.CatePrimaryPresenter
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.widget.BoardView
import com.evmeto.xl.douyutv.widget.CateItemView
import com.evmeto.xl.douyutv.widget.WizardScrollView
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.EffectHorizontalGridView
import com.orhanobut.logger.Logger

class MainCatePrimaryFragment : MainCateBaseFragment<com.evmeto.xl.douyutv.presenter.CatePrimaryPresenter>(), MainFragment.MainFragmentAdapterProvider {
    companion object {
        private const val logTag = "MainCatePrimaryFragment"

        private val selectedPositionKey = "currentSelectedPosition"

        /**
         * Packs the five values into the argument bundle under fixed string keys; any code reading
         * them back must use the same keys.
         */
        fun newInstance(cateIndex: Int, cateName: String, cateId: String, tabId: String, cateLevel: String): MainCatePrimaryFragment {
            val cate1Fragment = MainCatePrimaryFragment()
            val bundle = Bundle()
            bundle.putInt("cateIndex", cateIndex)
            bundle.putString("cateName", cateName)
            bundle.putString("cateId", cateId)
            bundle.putString("tabId", tabId)
            bundle.putString("cateLevel", cateLevel)
            cate1Fragment.arguments = bundle
            return cate1Fragment
        }
    }

    /**
     * Clicking a TabCate2Bean card copies its cate1/cate2 ids and name into a new LiveCate2Bean
     * and opens CateResultActivity; items of other types are ignored. activity!! throws if the
     * fragment has no activity at click time.
     */
    private val cardAdapter = ArrayObjectAdapter(object : CatePrimaryCardContract.Presenter() {
        public override fun onItemClick(view: View, item: Any) {
            if (item is TabCate2Bean) {
                val bean: LiveCate2Bean = LiveCate2Bean()
                bean.cate1Id = item.cateId
                bean.cate2Id = item.cate2Id
                bean.cate2Name = "" + item.cate2Name
                CateResultActivity.startLive(activity!!, bean)
            }
        }
    })
    /**
     * Nullable so showCateFragment can recreate it on demand; onDestroy clears its contents.
     */
    private var rowFragmentFactory: CateFragmentFactory? = CateFragmentFactory()
    /**
     * Created lazily by getMainFragmentAdapter; its host is the route for focus leaving this
     * fragment upward.
     */
    private var fragmentWrapper: MainCatePrimaryFragment.PrimaryFragmentAdapter? = null
    /**
     * Lets the grid offer each key event to handleKeyEvent first; returning true there consumes
     * the event.
     */
    private val keyInterceptListener: BaseGridView.OnKeyInterceptListener = BaseGridView.OnKeyInterceptListener({ event -> handleKeyEvent(this, event) })
    private val presenter: CatePrimaryPresenter = CatePrimaryPresenter()
    private var selectedPosition = -1
    private var horizontalGridView: EffectHorizontalGridView? = null
    /**
     * The child fragment last placed in id_layout_cate_main; showCateFragment uses it to choose
     * between a plain add and hide-then-add.
     */
    private var currentFragment: Fragment? = null

    /**
     * Index 1 rebuilds the child fragment at once if still added. Index 2 waits 300 ms on the
     * handler first, and refreshIfAdded checks isAdded again because the fragment may be removed
     * during that delay. Other indices do nothing.
     */
    private fun handleCateEvent(thisFragment: MainCatePrimaryFragment, event: StateIndex) {
        when (event.index) {
            1 -> {
                if (!thisFragment.isAdded) return
                thisFragment.showCateFragment()
            }
            2 -> {
                thisFragment.handler.postDelayed({
                    refreshIfAdded(thisFragment)
                }, 300)
            }
        }
    }

    private fun refreshIfAdded(thisFragment: MainCatePrimaryFragment) {
        if (!thisFragment.isAdded) {
            return
        }
        thisFragment.showCateFragment()
    }

    override fun getLayoutId(): Int = R.layout.base_cate_fragment_primary_virtual_holder

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onFragmentAttached() {
        presenter.attachView(this)
    }

    /**
     * The safe call skips this when the wizard view is not found yet. initView also applies
     * hideState, so whichever of the two runs later decides the view's state.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState !== null) {
            hideState = savedInstanceState.getBoolean("currentHideState")
            wizardScrollView?.setHideState(hideState)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        rowFragmentFactory?.clearAll()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPageEnd(MainCatePrimaryFragment::class.java)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onPageStart(MainCatePrimaryFragment::class.java)
    }

    /**
     * hideState is written here so onActivityCreated can restore the wizard after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(selectedPositionKey, selectedPosition)
        outState.putBoolean("currentHideState", hideState)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onFragmentDetached() {
        presenter.detachView()
    }

    // Up from a category item hands focus to the header; right on the last board is consumed.
    private fun handleKeyEvent(target: MainCatePrimaryFragment, event: KeyEvent): Boolean {
        // Only key-down events are examined; key-up and repeats of other keys fall through to
        // false.
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP && target.rootView != null) {
                val focusView = target.rootView!!.findFocus()
                if (focusView is CateItemView) {
                    // Returns the host's result when both wrapper and host exist; otherwise false,
                    // so the grid handles the up key itself.
                    return if (target.fragmentWrapper != null && target.fragmentWrapper!!.getHost() != null) {
                        target.fragmentWrapper!!.getHost()!!.handleKey(View.FOCUS_UP)
                    } else false
                }
            }
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && target.rootView != null) {
                val focusView = target.rootView!!.findFocus()
                if (focusView is BoardView) {
                    // FocusFinder looks inside the grid for the next focusable view to the right
                    // of the focused board. Null means the board is the last one, so the event is
                    // consumed and focus stays in the row.
                    val view = FocusFinder.getInstance().findNextFocus(target.horizontalGridView, target.rootView!!.findFocus(), View.FOCUS_RIGHT)
                    if (view == null) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun isEventBusEnabled(): Boolean = true

    override val currentView: View? get() = horizontalGridView

    override fun getMainFragmentAdapter(): MainFragment.FragmentAdapter<*> {
        if (fragmentWrapper == null) {
            fragmentWrapper = PrimaryFragmentAdapter(this)
        }
        return fragmentWrapper!!
    }

    /**
     * Returns true when cardAdapter holds at least one card, so canFocusHeaders is true only once
     * cards have loaded.
     */
    override fun isDataEmpty(): Boolean {
        return cardAdapter.size() > 0
    }

    /**
     * Bridges the MainFragment host to this fragment: header view, scrolling state and key
     * handling all delegate to the fragment.
     */
    class PrimaryFragmentAdapter : MainFragment.FragmentAdapter<MainCatePrimaryFragment> {
        constructor(fragment: MainCatePrimaryFragment) : super(fragment)

        override fun canFocusHeaders(): Boolean {
            return fragment.isDataEmpty()
        }

        override val headerView: View?
            get() = fragment.currentView

        override val isScrolling: Boolean
            get() = fragment.isScrolling()

        override fun handleKeyDown(keyCode: Int): Boolean {
            return fragment.shouldInterceptKey(keyCode)
        }

    }

    private var hideState = false
    /**
     * Back is offered first to the child fragment's adapter, whose answer is final. Every other
     * key, and Back with no child adapter, goes to the base class.
     */
    override fun shouldInterceptKey(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (innerAdapter != null) {
                return innerAdapter!!.handleKey(keyCode)
            }
        }
        return super.shouldInterceptKey(keyCode)
    }

    private inner class PrimaryFocusCallback : MainCateBaseFragment.CateCallback {
        override fun onDispatchKey(keyCode: Int): Boolean {
            when (keyCode) {
                // Up moves focus into the board row when it has at least one child view. With an
                // empty or missing row, the host handles it, or false if there is no host. Other
                // directions return false.
                View.FOCUS_UP -> return if (horizontalGridView != null && horizontalGridView?.childCount ?: 0 > 0) {
                    horizontalGridView!!.requestFocus()
                } else {
                    if (fragmentWrapper != null && fragmentWrapper!!.getHost() != null) {
                        fragmentWrapper!!.getHost()!!.handleKey(View.FOCUS_UP)
                    } else false
                }
            }
            return false
        }

        /**
         * The loaded flag mirrors hasFocus, so a repeated call with the same value returns true
         * without side effects. For example, isLoaded false and hasFocus true sets loaded, tells
         * the host onHeaderVisibility(true), animates the wizard to hidden-state true, and caches
         * its resulting state for saving.
         */
        override fun onRequestFocus(hasFocus: Boolean): Boolean {
            if (isLoaded() == hasFocus) {
                return true
            }
            setLoaded(hasFocus)
            if (getMainFragmentAdapter().getHost() != null) {
                getMainFragmentAdapter().getHost()!!.onHeaderVisibility(hasFocus)
            }
            wizardScrollView!!.setHideStateAnimated(hasFocus)
            hideState = wizardScrollView!!.hideState
            return true
        }
    }

    /**
     * A null root does nothing. When hasContent is false the grid is set GONE and gets no adapter
     * or listeners. Otherwise the grid itself is made non-focusable, gets the key and scroll
     * listeners, and shows cardAdapter with position 0 selected.
     */
    protected fun setupHorizontalView(root: View?, hasContent: Boolean) {
        Logger.t(logTag).d("setupHorizontalView#" + cateName!!)
        if (root == null) {
            return
        }
        horizontalGridView = root.findViewById(R.id.id_item_hlist_board)
        Logger.t(logTag).d("setupHorizontalView&" + horizontalGridView!!)
        if (horizontalGridView == null) {
            Logger.t(logTag).d("The GridView is NULL")
            return
        }
        if (!hasContent) {
            if (horizontalGridView != null)
                horizontalGridView!!.visibility = View.GONE
            return
        }
        horizontalGridView!!.isFocusable = false
        horizontalGridView!!.setOnKeyInterceptListener(keyInterceptListener)
        horizontalGridView!!.addOnScrollListener(scrollListener)
        horizontalGridView!!.setAdapterAndPosition(cardAdapter, 0)
        Logger.t(logTag).d("setupHorizontalView$${cateName!!}")
    }

    /**
     * Builds an LvTwoPageRow with a fixed title, cateLevel and the cate id, and asks the factory
     * for a fragment. If that fragment provides an adapter, the adapter becomes innerAdapter and
     * gets a PrimaryFocusCallback unless it already has a callback.
     */
    private fun showCateFragment() {
        if (rowFragmentFactory == null) {
            rowFragmentFactory = CateFragmentFactory()
        }
        val row = LvTwoPageRow("直播", cateLevel!!, getCateId()!!)
        val fragment = rowFragmentFactory!!.createFragment(row)
        if (fragment is MainCateBaseFragment.AdapterProvider) {
            innerAdapter = fragment.getMainFragmentAdapter()
            if (innerAdapter!!.callback == null) {
                innerAdapter!!.setCallback(PrimaryFocusCallback())
            }
        }
        val fm = childFragmentManager
        val tr = fm.beginTransaction()
        // With no added child yet, the new fragment is simply added. Otherwise the old one is
        // hidden, not removed, and the new one added on top. commitAllowingStateLoss lets this run
        // even after state is saved, as with delayed bus events.
        if (currentFragment == null || !currentFragment!!.isAdded) {
            if (fragment != null) {
                tr.add(R.id.id_layout_cate_main, fragment)?.commitAllowingStateLoss()
            }
        } else {
            // When the factory gives null while a child is shown, currentFragment becomes null and
            // no transaction is committed, so the old child stays visible.
            if (fragment == null) {
                currentFragment = fragment
                return
            }
            tr.hide(currentFragment!!).add(R.id.id_layout_cate_main, fragment).commitAllowingStateLoss()
        }
        currentFragment = fragment
    }

    private var innerAdapter: MainCateBaseFragment.CateFragmentHolder<*>? = null
    private var scrolling = false
    private var wizardScrollView: WizardScrollView? = null
    /**
     * Calls getTabIdValue()!!, which throws if it returns null.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        presenter.loadCate2List(getTabIdValue()!!)
    }

    /**
     * Null, empty or detached input leaves the current cards untouched. Otherwise the adapter is
     * cleared and refilled in list order.
     */
    fun populateCards(data: TabCate2Model?) {
        if (data?.cate2Beans == null || data.cate2Beans!!.isEmpty()
                || isDetached) {
            return
        }

        val cate2Beans: List<TabCate2Bean> = data.cate2Beans!!

        cardAdapter.clear()
        val boards = intArrayOf(R.drawable.board_blue, R.drawable.board_light_blue, R.drawable.board_teal, R.drawable.board_purple, R.drawable.board_red, R.drawable.board_yellow)
        // Board colours repeat every six cards; both branches give boards[i % 6], e.g. index 7
        // gets boards[1], light blue.
        for (i in 0..(cate2Beans.size - 1)) {
            if (i < 6) {
                cate2Beans[i].board = boards[i]
            } else {
                cate2Beans[i].board = boards[i % 6]
            }
        }
        cardAdapter.addAll(0, cate2Beans)
        // hasContent is size > 1, so a single category leaves the grid hidden.
        setupHorizontalView(rootView, cate2Beans.size > 1)
    }

    private fun getScrolling(target: MainCatePrimaryFragment): Boolean {
        return target.scrolling
    }

    private fun setScrolling(target: MainCatePrimaryFragment, sc: Boolean) {
        target.scrolling = sc
    }
    /**
     * Keeps scrolling true while the grid is dragging or settling, and false once it goes idle.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    getScrolling(this@MainCatePrimaryFragment)
                    setScrolling(this@MainCatePrimaryFragment, false)
                }
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING ->
                    setScrolling(this@MainCatePrimaryFragment, true)
            }
        }
    }

    fun onFragmentShown() {
        markPaused()
    }

    fun onFragmentHidden() {
        markResumed()
    }

    /**
     * Each StateIndex on the bus goes to handleCateEvent; the subscription is added as a
     * disposable via addDisposable.
     */
    override fun initListeners() {
        addDisposable(RxBusHolder.getBus()
                .observe(this, StateIndex::class.java)
                .subscribe {
                    handleCateEvent(this@MainCatePrimaryFragment, it)
                })
    }

    /**
     * Applies the current hideState to the wizard and shows the child fragment straight away,
     * before any card data has loaded.
     */
    override fun initView(rootView: View) {
        super.initView(rootView)
        wizardScrollView = rootView.findViewById(R.id.id_layout_cate_wizard_scroll_view)
        wizardScrollView!!.setHideState(hideState)
        showCateFragment()
    }
}
