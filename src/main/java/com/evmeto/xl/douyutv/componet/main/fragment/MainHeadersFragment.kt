/*
 * Builds the main screen's navigation header: a user orb, a search button, a header area with a
 * refresh tip, and a grid of page rows inflated from a stub. A HeaderPresenter is created on
 * attach, and initData asks it to load headers once the network and view are available.
 * showCategories and showDefaultRows assemble row lists that bindRows feeds into the grid. Grid
 * selection and focus searches are relayed to listeners set from outside. Login and logout bus
 * events re-run refreshUserState on the orb. HeadersAdapter lets MainFragment query the fragment
 * and receive empty and loading visibility changes through its host.
 */
package com.evmeto.xl.douyutv.componet.main.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import com.evmeto.lib.utils.NetworkUtils
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVBaseFragment
import com.evmeto.xl.douyutv.bean.HeaderCateModel
import com.evmeto.xl.douyutv.bean.SignStateModel
import com.evmeto.xl.douyutv.componet.main.row.LvOnePageRow
import com.evmeto.xl.douyutv.componet.search.SearchActivity
import com.evmeto.xl.douyutv.componet.user.UserCenterActivity
import com.evmeto.xl.douyutv.constant.AppSettings
import com.evmeto.xl.douyutv.contract.CompletionCallback
import com.evmeto.xl.douyutv.contract.MainTabCardContract
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.net.api.TVApi
import com.evmeto.xl.douyutv.presenter.HeaderPresenter
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.NaviGridLayout
import com.evmeto.xl.douyutv.widget.PortraitOrbView
import androidx.leanback.widget.BrowseFrameLayout.OnFocusSearchListener
import com.orhanobut.logger.Logger
import app.bus.RxBusHolder
import app.log.Logger2
import app.prefs.SpHelper
import framework.core.event.app.message.RX_REFRESH_HEAD_BODY
import framework.core.event.app.message.RX_REFRESH_HEAD_FINISH
import framework.core.event.app.message.RX_REFRESH_HEAD_LOGIN
import framework.core.event.app.message.RX_REFRESH_HEAD_LOGOUT
import framework.core.event.app.message.WINDOW_FOCUS
import app.image.ImageLoader2
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Acts both as a TVBaseFragment driven by HeaderPresenter and as the provider of MainFragment's
 * adapter for this header column.
 */
class MainHeadersFragment : TVBaseFragment<HeaderPresenter>(),
    MainFragment.MainFragmentAdapterProvider {

    companion object {
        private const val TAG = "MainHeadersFragment"
    }


    interface SelectListener {
        fun onItemSelected(position: Int)
    }

    private var orbView: PortraitOrbView? = null
    private var searchButton: ImageView? = null
    private var headerLayout: LinearLayout? = null
    private var tipView: TextView? = null
    private var gridStub: ViewStub? = null
    /**
     * Stays null until bindRows inflates the grid stub; requestGridFocus, handleUpKey and
     * requestRowFocus dereference it with !!, so they must only run after rows are bound.
     */
    @JvmField var naviGrid: NaviGridLayout? = null
    private var rowsListener: RowsListener? = null
    private var selectListener: SelectListener? = null
    private var focusSearchListener: OnFocusSearchListener? = null
    /**
     * Null until bindRows runs; hasRows treats a null adapter as zero rows.
     */
    private var rowAdapter: ArrayObjectAdapter? = null
    private var headersAdapter: HeadersAdapter? = null
    private var presenter: HeaderPresenter? = null
    /**
     * Row flagged isSelected at bind time (the one at index 3); selectRow clears that flag when a
     * different position is picked.
     */
    private var selectedRow: LvOnePageRow? = null

    /**
     * Forwards grid selections to selectListener and drops them while no listener is set.
     */
    private val itemSelectedListener = NaviGridLayout.OnItemSelectedListener { position ->
        dispatchItemSelected(
            position
        )
    }

    /**
     * Installed on the grid so that focus searches are answered by focusSearchListener; a null
     * result leaves the search to the default leanback handling.
     */
    private var focusSearchProxy = OnFocusSearchListener { focused, direction ->
        dispatchFocusSearch(
            focused,
            direction
        )
    }

    fun getSelectListener(): SelectListener? {
        return selectListener
    }

    fun getFocusSearchListener(): OnFocusSearchListener? {
        return focusSearchListener
    }

    fun getNaviGrid(): NaviGridLayout? {
        return naviGrid
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_headers
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    fun setSelectListener(listener: SelectListener?) {
        selectListener = listener
    }

    fun setRowsListener(listener: RowsListener?) {
        rowsListener = listener
    }


    /**
     * Lazily creates a single HeadersAdapter and returns that same instance on every later call.
     */
    override fun getMainFragmentAdapter(): MainFragment.FragmentAdapter<*> {
        if (headersAdapter == null) {
            headersAdapter = HeadersAdapter(this)
        }
        return headersAdapter!!
    }

    /**
     * Does nothing until the adapter exists and has a host; the flag is passed to the host's
     * empty-state visibility, not a refresh indicator.
     */
    fun setAdapterRefreshing(refreshing: Boolean) {
        if (headersAdapter != null && headersAdapter!!.getHost() != null) {
            headersAdapter!!.getHost()!!.onEmptyVisibility(refreshing)
        }
    }

    /**
     * Same guard as setAdapterRefreshing, but drives the host's loading visibility;
     * showNetworkError turns it on.
     */
    fun setAdapterLoading(refreshing: Boolean) {
        if (headersAdapter != null && headersAdapter!!.getHost() != null) {
            headersAdapter!!.getHost()!!.onLoadingVisibility(refreshing)
        }
    }

    /**
     * Both login and logout events run refreshUserState on the main thread, so the orb follows the
     * account state; the subscriptions go through addDisposable.
     */
    override fun initListeners() {
        super.initListeners()
        addDisposable(
            RxBusHolder.getBus()
                .toObservable(RX_REFRESH_HEAD_LOGIN::class.java)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    onRefreshEventOne(
                        event
                    )
                }
        )
        addDisposable(
            RxBusHolder.getBus()
                .toObservable(RX_REFRESH_HEAD_LOGOUT::class.java)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    onRefreshEventTwo(
                        event
                    )
                }
        )
    }

    override fun initView(view: View) {
        super.initView(view)

        // The result is discarded; the lookup has no effect.
        view.findViewById<View>(R.id.main_browse_fragment_background)
        orbView = view.findViewById(R.id.main_browse_orbView)
        searchButton = view.findViewById(R.id.main_browse_searchView)
        headerLayout = view.findViewById(R.id.main_header_layout)

        tipView = view.findViewById(R.id.tv_refresh_tip)

        // The tip appears only until the persisted flag is saved, either by this timer or by a
        // header click.
        if (AppSettings.isRefreshTipShown()) {
            tipView?.visibility = View.INVISIBLE
        } else {
            tipView?.visibility = View.VISIBLE
            // hide the refresh tip after ten seconds
            Observable.timer(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(t: Long) {
                    }

                    override fun onComplete() {
                        AppSettings.saveRefreshTipShown(true)
                        tipView?.visibility = View.INVISIBLE
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
        }


        // Kept as a stub until bindRows inflates it, so the grid does not exist before rows are
        // ready.
        gridStub = view.findViewById(R.id.main_browse_grid_stub)

        setupHeaderListeners()
        setupSearchView()
        setupOrbView()
    }


    /**
     * Offline, it shows a toast and the loading state and sends no request. With no view it also
     * stops. Otherwise it shows the empty state and asks the presenter, created in
     * onFragmentAttached, to load headers.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络连接出现异常！")
            showNetworkError()
            return
        }

        if (view == null) {
            return
        }
        setAdapterRefreshing(true)
        presenter!!.loadHeaders()
    }




    /**
     * The presenter lives from attach to detach, and initData relies on it being non-null.
     */
    override fun onFragmentAttached() {
        presenter = HeaderPresenter()
        presenter?.attachView(this)
    }

    override fun onFragmentDetached() {
        presenter?.detachView()
        presenter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the focus-search proxy from the grid when the view goes away.
        naviGrid?.setOnFocusSearchListener(null)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPageEnd(MainHeadersFragment::class.java)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onPageStart(MainHeadersFragment::class.java)
    }

    fun requestGridFocus(): View {
        naviGrid!!.requestFocus()
        return naviGrid!!
    }

    /**
     * Counts focus on the orb or anywhere inside the grid; focus on the search button or header
     * layout returns false.
     */
    fun hasHeaderFocus(): Boolean {
        if (orbView?.hasFocus() == true) {
            return true
        }
        if (naviGrid?.hasFocusWithin() == true) {
            return true
        }
        return false
    }

    private fun hasRows(): Boolean {
        return rowAdapter?.size() ?: 0 > 0
    }

    /**
     * Always false, so HeadersAdapter.handleKeyDown never consumes a key.
     */
    fun shouldInterceptKey(keyCode: Int): Boolean {
        return false
    }

    /**
     * Reacts only to FOCUS_UP: it moves focus to the grid when rows exist, else to the orb, and
     * returns false if neither is possible.
     */
    fun handleUpKey(direction: Int): Boolean {
        if (direction == View.FOCUS_UP) {
            if (hasRows()) {
                return naviGrid!!.requestFocus()
            }
            if (orbView != null) {
                return orbView!!.requestFocus()
            }
        }
        return false
    }

    /**
     * Same fallback as handleUpKey (grid, then orb, then false) without checking a direction.
     */
    fun requestRowFocus(): Boolean {
        if (hasRows()) {
            return naviGrid!!.requestFocus()
        }
        if (orbView != null) {
            return orbView!!.requestFocus()
        }
        return false
    }


    /**
     * Starts with the five default rows at indices 0 to 4, so with two categories they get indices
     * 5 and 6 and the video row gets 7. The 颜值 category gets the fixed key main_page_beauty and
     * its cate_id moves to the slot that other rows fill with tab_id. Null icons become empty
     * strings.
     */
    fun showCategories(cateList: ArrayList<HeaderCateModel>) {

        setAdapterRefreshing(false)

        val rowList = ArrayList<LvOnePageRow>()
        addDefaultRows(rowList)

        cateList.forEach {
            if (it.cate_name == "颜值") {
                rowList.add(
                    LvOnePageRow(
                        rowList.size, "颜值", "main_page_beauty",
                        "${it.cate_id}", "${it.level}", it.icon ?: "", it.hover_icon ?: ""
                    )
                )
            } else {
                rowList.add(
                    LvOnePageRow(
                        rowList.size,
                        "${it.cate_name}",
                        "${it.cate_id}",
                        "${it.tab_id}",
                        "${it.level}", it.icon ?: "", it.hover_icon ?: ""
                    )
                )
            }
        }

        // The video row is always appended last, after every category.
        rowList.add(LvOnePageRow(rowList.size, "视频", "main_page_video"))

        Logger.d(TAG, rowList.toString())

        bindRows(rowList)
    }

    /**
     * Used when only the fixed rows should show: five rows and no categories.
     */
    fun showDefaultRows() {

        setAdapterRefreshing(false)

        val rowList = ArrayList<LvOnePageRow>()
        addDefaultRows(rowList)
        bindRows(rowList)
    }

    fun showNetworkError() {
        setAdapterRefreshing(false)
        setAdapterLoading(true)
    }

    /**
     * The hard-coded indices 0 to 4 assume an empty list; index 3 is the row that bindRows
     * preselects.
     */
    private fun addDefaultRows(rowList: MutableList<LvOnePageRow>) {
        rowList.add(LvOnePageRow(0, "历史", "main_page_history"))
        rowList.add(LvOnePageRow(1, "分类", "main_page_cate"))
        rowList.add(LvOnePageRow(2, "我的", "main_page_follow"))
        rowList.add(LvOnePageRow(3, "精选推荐", "main_page_reco"))
        rowList.add(LvOnePageRow(4, "全部直播", "main_page_live"))
    }

    /**
     * The selection always moves, but focus moves only if the view holder for that position is
     * currently attached.
     */
    fun selectGridPosition(position: Int) {
        naviGrid?.setSelectedPosition(position)
        naviGrid?.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
    }

    /**
     * With rows bound and a position different from selectedRow, it clears the old row's flag and
     * redraws just that one item before asking the grid to select the new position.
     */
    fun selectRow(position: Int) {
        if (hasRows()) {
            if (selectedRow == null || position != selectedRow?.index) {
                if (selectedRow != null && selectedRow?.isSelected == true) {
                    selectedRow?.isSelected = false
                    rowAdapter?.notifyItemRangeChanged(selectedRow!!.index, 1)
                }
            }
            naviGrid!!.selectPosition(position, true)
        }
    }


    private fun setupHeaderListeners() {

        // A click on the header triggers a content refresh, focus scales it, and the key handler
        // keeps focus from leaving to the right.
        headerLayout?.setOnClickListener { view ->  onHeaderClicked(view) }

        headerLayout?.setOnFocusChangeListener { view, b ->  onHeaderFocusChanged(view, b) }

        headerLayout?.setOnKeyListener(OnKeyHandler())
    }

    /**
     * Posts a body refresh carrying 1 and then a finish event. A click while the tip shows also
     * saves the flag, so the tip is dismissed for good.
     */
    private fun onHeaderClicked(v: View?) {
        RxBusHolder.getBus().post(RX_REFRESH_HEAD_BODY(1))
        if (tipView?.visibility == View.VISIBLE) {
            AppSettings.saveRefreshTipShown(true)
            tipView?.visibility = View.INVISIBLE
        }
        RxBusHolder.getBus().post(RX_REFRESH_HEAD_FINISH())
    }

    /**
     * Grows the focused view to 1.15 times its size over 300 ms and returns it to normal size when
     * it loses focus.
     */
    private fun onHeaderFocusChanged(hasFocus: View, hasFocused: Boolean) {
        if (hasFocused) {
            hasFocus.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300)
        } else {
            hasFocus.animate().scaleX(1f).scaleY(1f).setDuration(300)
        }
    }

    /**
     * Consumes the right key so focus does not leave the header.
     */
    private class OnKeyHandler : View.OnKeyListener {

        override fun onKey(
            view: View?,
            keyCode: Int,
            keyEvent: KeyEvent?
        ): Boolean {
            // Only the key code is checked, so both press and release of DPAD_RIGHT are consumed
            // and all other keys pass through.
            if (keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true
            }
            return false
        }
    }

    /**
     * Exits quietly if the stub or view is missing. Otherwise it inflates the grid, wires
     * listeners, preselects index 3 when more than three rows exist (true for the five defaults),
     * positions the grid there, and only then tells rowsListener about the rows.
     */
    private fun bindRows(rows: MutableList<LvOnePageRow>) {

        if (gridStub == null) {
            return
        }

        if (view == null) {
            return
        }

        gridStub!!.inflate()
        naviGrid = requireView().findViewById(R.id.main_browse_grid_fragment)
        naviGrid!!.setOnItemSelectedListener(itemSelectedListener)
        naviGrid!!.setOnFocusSearchListener(focusSearchProxy)
        // Keeps up to 50 off-screen item views cached instead of rebinding them while scrolling.
        naviGrid!!.setItemViewCacheSize(50)
        val selector = MainTabCardContract.Presenter()
        selector.listener = MainTabCardCallback()
        rowAdapter = ArrayObjectAdapter(selector)
        if (rows.size > 3) {
            selectedRow = rows[3]
            rows[3].isSelected = true
        }
        rowAdapter!!.addAll(0, rows)
        naviGrid!!.setAdapterAndPosition(rowAdapter, 3)

        if (rowsListener != null) {
            rowsListener!!.onPageRowsChanged(rows)
        }
    }

    /**
     * Posts WINDOW_FOCUS each time the tab card presenter reports completion.
     */
    private class MainTabCardCallback : CompletionCallback {
        override fun onComplete() {
            RxBusHolder.getBus().post(WINDOW_FOCUS())
        }
    }

    /**
     * The click opens the user center, and refreshUserState sets the orb's first appearance;
     * orbView must already be found, which initView does before calling this.
     */
    private fun setupOrbView() {
        orbView!!.setOnOrbClickedListener { v ->  openUserCenter(v) }
        refreshUserState()
    }

    private fun openUserCenter(view: View?) {
        UserCenterActivity.UserCenterLauncher.start(requireActivity(), 0)
    }

    private fun setupSearchView() {
        searchButton?.setOnClickListener { view ->  openSearch(view) }
        searchButton?.setOnFocusChangeListener { view, b ->  onSearchFocusChanged(view, b) }
    }

    private fun openSearch(view: View?) {
        SearchActivity.start(requireActivity())
    }

    /**
     * Same 1.15 times focus scaling over 300 ms as the header.
     */
    private fun onSearchFocusChanged(hasFocus: View, hasFocused: Boolean) {
        if (hasFocused) {
            hasFocus.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300)
        } else {
            hasFocus.animate().scaleX(1f).scaleY(1f).setDuration(300)
        }
    }


    private fun onRefreshEventOne(event: RX_REFRESH_HEAD_LOGIN) {
        Logger2.debug(TAG, "bindEvent: $event")
        refreshUserState()
    }

    private fun onRefreshEventTwo(event: RX_REFRESH_HEAD_LOGOUT) {
        Logger2.debug(TAG, "bindEvent: $event")
        refreshUserState()
    }

    /**
     * Logged out, only the login hint is shown. Logged in, it loads the avatar when attached to an
     * activity (a non-String URL becomes an empty string), hides the hint, and checks sign state
     * only when the stored signState preference equals 1.
     */
    private fun refreshUserState() {
        if (!UserInfoManager.instance.isLoggedIn()) {
            orbView!!.setLoginHintVisible(true)
        } else {
            if (activity != null) {
                val imgUrl = UserInfoManager.instance.getAvatarUrl()
                val head_url = if (imgUrl is String) {
                    UrlUtils.toHttp(imgUrl)
                } else ""
                // The same drawable is passed for both fallback arguments, so the default head
                // shows whatever goes wrong.
                ImageLoader2.instance.loadSized(
                    context,
                    orbView!!.icon,
                    head_url,
                    R.drawable.user_login_head,
                    R.drawable.user_login_head
                )
            }

            orbView!!.setLoginHintVisible(false)

            if (SpHelper.getInstance(context).getInt("signState", 0) == 1) {
                // A status of 1 shows the sign-in hint; failures are ignored and the subscription
                // is not added to addDisposable.
                TVApi.getSignState().subscribe(object : NetObserver<SignStateModel>() {
                    override fun onFail(error: NetError?) {
                    }

                    override fun onNext(responseModel: SignStateModel) {
                        if (responseModel.status == 1) {
                            orbView!!.showSignInHint()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
            }
        }
    }

    private fun dispatchItemSelected(selectPosition: Int) {
        if (getSelectListener() != null) {
            getSelectListener()!!.onItemSelected(selectPosition)
        }
    }

    /**
     * Returns null when no listener is set, leaving the focus search to the default handling.
     */
    private fun dispatchFocusSearch(focused: View?, direction: Int): View? {
        return if (getFocusSearchListener() != null) {
            getFocusSearchListener()!!.onFocusSearch(
                focused,
                direction
            )
        } else null
    }

    /**
     * Receives the row list after bindRows has filled the adapter and placed the grid.
     */
    interface RowsListener {
        fun onPageRowsChanged(rows: MutableList<LvOnePageRow>)
    }

    /**
     * canFocusHeaders is true only once rows are bound, and key handling defers to
     * shouldInterceptKey.
     */
    class HeadersAdapter(fragment: MainHeadersFragment) :
        MainFragment.FragmentAdapter<MainHeadersFragment>(fragment) {
        override fun canFocusHeaders(): Boolean {
            return fragment.hasRows()
        }

        override fun handleKeyDown(keyCode: Int): Boolean {
            return fragment.shouldInterceptKey(keyCode)
        }
    }
}
