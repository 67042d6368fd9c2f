/*
 * A live page for one top-level category. It asks its presenter for that category's sub-categories
 * and shows them as a horizontal row of clickable tiles. It also places a second-level content
 * fragment in the page_dock child container. Data flows from requestData in bindUI to
 * responseData, which fills cate1Adapter, gives each tile a rotating background and then sets up
 * the grid. The content fragment gets a FragmentHostImpl, through which it can hide the header
 * area while scrolling and pass focus back up to the tile row or the main host. RefreshEvent types
 * 1 and 2 rebuild the content fragment, at once or after 300 ms.
 */
package com.evmeto.xl.douyutv.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.i
import com.evmeto.lib.app.AppGlobals
import com.evmeto.tv.frame.bus.EventBus
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.activity.CateResultActivity
import com.evmeto.xl.douyutv.card.CateTabPresenters
import com.evmeto.xl.douyutv.card.item.CateItemPresenter
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.bean.TabCate2Bean
import com.evmeto.xl.douyutv.event.RefreshEvent
import com.evmeto.xl.douyutv.dot.PointManager
import com.evmeto.xl.douyutv.presenter.MainCatePrimaryPresenter
import com.evmeto.xl.douyutv.fragment.factory.CateFragmentFactory
import com.evmeto.xl.douyutv.fragment.row.CateHeaderRow
import com.evmeto.xl.douyutv.model.TabCate2Model
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.douyutv.widget.WizardEdgeView
import com.evmeto.xl.douyutv.widget.WizardFocusableView
import com.evmeto.xl.douyutv.widget.WizardScrollView
import com.evmeto.xl.leanback.widget.ArrayObjectAdapter
import com.evmeto.xl.leanback.widget.BaseGridView
import com.evmeto.xl.leanback.widget.EffectHorizontalGridView
import com.orhanobut.logger.f
import io.reactivex.functions.Consumer

/**
 * 直播页面 一级分类页面<br></br>
 * 包含横向分类导航和内容页面<br></br>
 */
class MainCatePrimaryFragment : MainCateBaseFragment<MainCatePrimaryPresenter>(), MainFragment.MainFragmentAdapterProvider {
    override fun getLayoutId(): Int {
        return R.layout.fragment_primary_cate
    }

    /**
     * Created lazily by getMainFragmentAdapter. The key listener and FragmentHostImpl read its
     * fragmentHost, so they can only reach the main host once that getter has run.
     */
    private var mainFragmentAdapter: MainFragmentAdapter? = null
    private var scrollView: WizardScrollView? = null
    private var cate1GridView: EffectHorizontalGridView? = null

    /**
     * Holds the last fragment added to page_dock. attachCateFragment hides it before adding a
     * replacement, so earlier pages stay in the child manager, hidden, rather than being removed.
     */
    private var committedPageFragment: Fragment? = null  // 用于存放当前界面

    /**
     * Set only when the created page implements FragmentAdapterProvider; onKeyDown forwards BACK
     * to it.
     */
    private var subFragmentAdapter: MainCateBaseFragment.FragmentAdapter<*>? = null // 当前二级分类面板Fragment的FocusAdapter
    /**
     * True while the tile row is dragging or settling, so the idle branch makes its call only
     * after real movement.
     */
    private var scrolling: Boolean = false
    /**
     * Mirrors scrollView.hideState. It is saved under "currentHideState" and reapplied in bindUI
     * and onActivityCreated, so a recreated view starts in the same hidden or shown state.
     */
    private var restoreHideState: Boolean = false

    override fun getMainFragmentAdapter(): MainFragment.MainFragmentAdapter<*> {
        if (mainFragmentAdapter == null) {
            mainFragmentAdapter = MainFragmentAdapter(this)
        }
        return mainFragmentAdapter!!
    }

    /**
     * Clicking a tile copies its category ids and name into a LiveCate2Bean and opens
     * CateResultActivity with it; items that are not TabCate2Bean are ignored.
     */
    private val cate1Adapter = ArrayObjectAdapter(object : CateItemPresenter() {
        override fun onItemClick(view: View, item: Any) {
            if (item is TabCate2Bean) {
                val liveCate2Bean = LiveCate2Bean()
                liveCate2Bean.cate1Id = item.cateId
                liveCate2Bean.cate2Id = item.cate2Id
                liveCate2Bean.cate2Name = "" + item.cate2Name//二级横向分类名

                CateResultActivity.startActivity(this@MainCatePrimaryFragment.activity!!, liveCate2Bean)
                // The click dot carries cid = the sub-category id and tid = this fragment's tabId.
                PointManager.getInstance().addDot("click_cate_tag|page_live", PointManager.getExtString("cid", "" + liveCate2Bean.cate2Id, "tid", "" + tabId))
            }
        }
    })
    private val tabAdapter = ArrayObjectAdapter(CateTabPresenters.CateTabPresenter())
    /**
     * Saved in onSaveInstanceState under selectedPositionKey.
     */
    private var selectedPosition = -1


    /**
     * Returns the instance built in the field initializer, so the base class and this fragment
     * share one presenter.
     */
    override fun newPresenter(): MainCatePrimaryPresenter {
        return mainCatePrimaryPresenter
    }

    /**
     * 判断Cate1Level是否存在
     */
    override val isDataReady: Boolean
        get() = cate1Adapter.size() > 0

    /**
     * close快捷键触发的事件，分发给各个子页面执行
     */
    override fun onKeyDown(keyCode: Int): Boolean {
        val handled: Boolean
        // BACK goes to the content page's adapter when one exists. Any other key, or BACK with no
        // content adapter, goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && subFragmentAdapter != null) {
            handled = subFragmentAdapter!!.onKeyDown(keyCode)
        } else {
            handled = super.onKeyDown(keyCode)
        }
        return handled
    }


    /**
     * 获取一级分类的内部焦点View
     */
    override fun gainInnerFocusView(): View? {
        // Null until setupHorizontalView has found the grid. The main host receives it through
        // MainFragmentAdapter.gainInnerFocusView.
        return cate1GridView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(selectedPositionKey, selectedPosition)
        outState.putBoolean("currentHideState", restoreHideState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            // The safe call skips the reapply when bindUI has not set scrollView yet; bindUI
            // applies restoreHideState itself.
            restoreHideState = savedInstanceState.getBoolean("currentHideState")
            scrollView?.initHideState(restoreHideState)
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause, so each visible period is tracked once.
        PageTracker.onPageStart(MainCatePrimaryFragment::class.java)
    }

    override fun onPause() {
        super.onPause()
        PageTracker.onPageEnd(MainCatePrimaryFragment::class.java)
    }

    override fun onStop() {
        super.onStop()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // attachCateFragment creates a new factory only when this field is null.
        if (fragmentFactory != null) {
            fragmentFactory!!.release()
        }
    }

    override fun bindUI(rootView: View) {
        super.bindUI(rootView)
        scrollView = rootView.findViewById(R.id.scroller_dock)
        // Applies the remembered hide state before the tiles and content page are set up.
        scrollView!!.initHideState(restoreHideState)
        //1.一级分类横向初始化
        if (!isDataReady) {
            // With no tiles yet, the adapter is cleared and data is requested; responseData fills
            // it later. If tiles survive a view rebuild, they are rebound directly, and the row is
            // shown only when there are at least two.
            cate1Adapter.clear()
            presenter!!.requestData(tabId!!)//请求数据
        } else {
            setupHorizontalView(rootView, cate1Adapter.size() > 1)
        }
        //2.二级分类纵向初始化
        attachCateFragment()


    }


    override fun initData(savedInstanceState: Bundle?) {
        // Dot for opening the page, with cid = cateId.
        PointManager.getInstance().addDot("init_page_live|page_live", PointManager.getExtString("cid", "" + cateId))
    }


    /**
     * When isShowGrid is false (zero or one sub-category), the grid is only hidden. Otherwise the
     * grid itself is made unfocusable so focus lands on its tiles, and the key and scroll
     * listeners are attached before the adapter is bound at position 0. It is called from bindUI
     * with rootView and from responseData with gridView.
     */
    protected fun setupHorizontalView(view: View?, isShowGrid: Boolean) {
        f.a(TAG, "setupHorizontalView#${cateName!!}")
        if (view != null) {
            cate1GridView = view.findViewById(R.id.grid_view)
            f.d(TAG, "setupHorizontalView&${cate1GridView!!}")
            if (cate1GridView == null) {
                f.d(TAG, "The GridView is NULL")
                return
            }
            if (!isShowGrid) {
                cate1GridView?.visibility = View.GONE
            } else {
                cate1GridView!!.isFocusable = false
                cate1GridView!!.setOnKeyInterceptListener(onKeyInterceptListener)
                cate1GridView!!.addOnScrollListener(onScrollListener)
                cate1GridView!!.setAdapter(cate1Adapter, 0)
                f.c(TAG, "setupHorizontalView$${cateName!!}")
            }
        }
    }

    /**
     * Looks only at key presses, not releases. Returning false lets the grid handle the key
     * normally; returning true marks it as handled.
     */
    private val onKeyInterceptListener = object : BaseGridView.OnKeyInterceptListener {
        override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN) {
                // DPAD_UP from a WizardFocusableView hands focus to the main host's upward
                // direction instead of moving inside the grid.
                if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP && gridView != null && gridView!!.findFocus() is WizardFocusableView) {
                    if (mainFragmentAdapter != null && mainFragmentAdapter!!.fragmentHost != null) {
                        return mainFragmentAdapter!!.fragmentHost!!.requestFocusInner(View.FOCUS_UP)
                    }
                } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && gridView != null && gridView!!.findFocus() is WizardEdgeView) {
                    // FocusFinder looks for a view to the right of the focused one within
                    // cate1GridView. A null result means there is none, so the key is consumed and
                    // focus stays put.
                    return FocusFinder.getInstance().findNextFocus(cate1GridView as ViewGroup?, gridView!!.findFocus(), View.FOCUS_RIGHT) == null
                }
            }
            return false
        }
    }

    // 滚动时暂停图片加载,停止后恢复
    private val onScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                scrolling = true
                i.b(AppGlobals.application).b()
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The idle call runs only if a drag or settle came before it, so repeated idle
                // states do nothing.
                if (scrolling) {
                    i.b(AppGlobals.application).c()
                }
                scrolling = false
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

        }
    }

    /**
     * ###################################################
     * ###################[数据]请求与处理##################
     * ###################################################
     */
    private val mainCatePrimaryPresenter = MainCatePrimaryPresenter()
    private var fragmentFactory: CateFragmentFactory? = CateFragmentFactory()

    fun responseData(model: TabCate2Model?) {
        // Ignores null or empty models, and responses that arrive after the fragment is detached.
        if (model == null || model.isNull || isDetached) {
            return
        }
        val cate2Beans = model.data!!.cate2Beans
        // Clearing first means a repeated response replaces the tiles instead of adding a second
        // copy.
        cate1Adapter.clear()
        // 按顺序循环分配背景图
        val icons = intArrayOf(R.drawable.cate_bg0, R.drawable.cate_bg1, R.drawable.cate_bg2, R.drawable.cate_bg3, R.drawable.cate_bg4, R.drawable.cate_bg5)
        // Backgrounds cycle through the six drawables. Index 6 gets cate_bg0 (6 % 6 = 0) and index
        // 7 gets cate_bg1. For indices below 6 both branches give the same drawable.
        for (i in 0 until cate2Beans!!.size) {
            if (i < icons.size) {
                cate2Beans[i].board = icons[i]
            } else {
                cate2Beans[i].board = icons[i % icons.size]
            }
        }
        cate1Adapter.addAll(0, cate2Beans)
        // Shows the row only for two or more sub-categories; a single one leaves the grid hidden.
        setupHorizontalView(gridView, cate2Beans.size > 1)
    }

    fun responseEmpty() {
        // An empty result switches the page to the base class's error view.
        showError2()
    }

    fun responseError() {
        showProgress2()
    }

    // 交换
    private fun attachCateFragment() {
        if (fragmentFactory == null) {
            fragmentFactory = CateFragmentFactory()
        }
        // The header row is built from the "直播" label plus this fragment's cateLevel and cateId.
        val fragment = fragmentFactory!!.createFragment(CateHeaderRow("直播", cateLevel!!, cateId!!))
        if (fragment is MainCateBaseFragment.FragmentAdapterProvider) {
            subFragmentAdapter = (fragment as MainCateBaseFragment.FragmentAdapterProvider).fragmentAdapter
            // An existing host is kept; FragmentHostImpl is installed only when the page has none.
            if (subFragmentAdapter!!.fragmentHost == null) {
                subFragmentAdapter!!.fragmentHost = FragmentHostImpl()
            }
        }

        val transaction = childFragmentManager.beginTransaction()
        // If the previous page is still added, hiding it and adding the new one happen in a single
        // transaction. commitAllowingStateLoss lets this run even after state has been saved, and
        // that change may then be missing after a restore.
        if (committedPageFragment != null && committedPageFragment!!.isAdded) {
            if (fragment != null) {
                transaction.hide(committedPageFragment!!).add(R.id.page_dock, fragment)?.commitAllowingStateLoss()
            }
        } else {
            if (fragment != null) {
                transaction.add(R.id.page_dock, fragment)?.commitAllowingStateLoss()
            }
        }
        // If the factory returned null, this becomes null, so the next call adds without hiding
        // anything.
        committedPageFragment = fragment

    }

    /**
     * 用来处理分类页面访问MainFragment的所提供的公共方法.
     */
    private inner class FragmentHostImpl : MainCateBaseFragment.FragmentHost {
        /**
         * Acts only when the status changes. It tells the main host to show or hide the header,
         * moves scrollView, then copies its hideState into restoreHideState so it is saved. It
         * returns true in every case.
         */
        override fun scrollHide(status: Boolean): Boolean {
            if (mScrollHide != status) {
                mScrollHide = status
                if (getMainFragmentAdapter().fragmentHost != null) {
                    getMainFragmentAdapter().fragmentHost!!.showHeaderView(status)
                }
                scrollView!!.scrollHide(status)
                restoreHideState = scrollView!!.hideState
            }
            return true
        }

        /**
         * For FOCUS_UP, the tile row gets focus if it has children; otherwise the request goes up
         * to the main host. Every other direction returns false.
         */
        override fun requestFocusInner(direction: Int): Boolean {
            var handled = false
            if (direction == View.FOCUS_UP) {
                if (cate1GridView != null && cate1GridView!!.childCount > 0) {
                    handled = cate1GridView!!.requestFocus()
                } else {
                    if (mainFragmentAdapter != null && mainFragmentAdapter!!.fragmentHost != null) {
                        handled = mainFragmentAdapter!!.fragmentHost!!.requestFocusInner(View.FOCUS_UP)
                    }
                }
            }
            return handled
        }
    }

    override fun bindEvent() {
        EventBus.getInstance()
                .register(this, RefreshEvent::class.java)
                .subscribe(object : Consumer<RefreshEvent> {
                    override fun accept(event: RefreshEvent) {
                        when (event.type) {
                            // Type 1 rebuilds at once if the fragment is attached. Type 2 waits
                            // 300 ms on browseState and checks isAdded again when it runs, because
                            // the fragment may be gone by then. Other types are ignored.
                            1 -> if (isAdded) {
                                attachCateFragment()
                            }
                            2 -> {
                                browseState.postDelayed(object : Runnable {
                                    override fun run() {
                                        if (isAdded) {
                                            attachCateFragment()
                                        }
                                    }
                                }, 300)
                            }
                            else -> {
                            }
                        }
                    }
                })
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Lets the main host query data readiness, scrolling, keys and the inner focus view, each
     * forwarded to the wrapped fragment.
     */
    class MainFragmentAdapter(fragment: MainCatePrimaryFragment) : com.evmeto.xl.douyutv.fragment.MainFragment.MainFragmentAdapter<MainCatePrimaryFragment>(fragment) {

        override val isDataReady: Boolean
            get() = fragment.isDataReady

        override val isScrolling: Boolean
            get() = fragment.isScrolling()

        override fun onKeyDown(keyCode: Int): Boolean {
            return fragment.onKeyDown(keyCode)
        }

        override fun gainInnerFocusView(): View? {
            return fragment.gainInnerFocusView()
        }
    }

    companion object {

        private val TAG = "MainCatePrimaryFragment"
        private val selectedPositionKey = "currentSelectedPosition"

        /**
         * The five values are stored as fragment arguments, so they survive when the system
         * recreates the fragment.
         */
        fun newInstance(cateIndex: Int, cateName: String, cateId: String, tabId: String, cateLevel: String): MainCatePrimaryFragment {
            val args = Bundle()
            args.putInt("cateIndex", cateIndex)
            args.putString("cateName", cateName)
            args.putString("cateId", cateId)
            args.putString("tabId", tabId)
            args.putString("cateLevel", cateLevel)
            val fragment = MainCatePrimaryFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
