/*
 * Builds the main screen's header strip: a portrait orb, a search button, a refresh button with a
 * one-time tip, and a horizontal navigation grid of page rows. initData checks the network, shows
 * the host's loading state and asks the presenter for header categories. responseData,
 * responseEmpty and responseError are the public entry points that turn a result into rows or an
 * error state. Rows go to setupNaviGridLayout, which inflates the stub, fills an
 * ArrayObjectAdapter and notifies observers. The host reaches this fragment through
 * MainFragmentAdapter, and loading or error display goes back through that adapter's fragmentHost.
 */
package com.evmeto.xl.douyutv.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evmeto.lib.base.AppGlobals
import com.evmeto.tv.frame.bus.EventBus
import com.evmeto.tv.frame.log.TvLogger
import com.evmeto.tv.frame.mvp.BaseFragment
import com.evmeto.tv.frame.prefs.PrefsHelper
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.activity.SearchActivity
import com.evmeto.xl.douyutv.activity.UserCenterActivity
import com.evmeto.xl.douyutv.binding.NaviPresenter
import com.evmeto.xl.douyutv.event.BusEvent
import com.evmeto.xl.douyutv.event.LoginSuccessEvent
import com.evmeto.xl.douyutv.event.RefreshEvent
import com.evmeto.xl.douyutv.event.TipEvent
import com.evmeto.xl.douyutv.dot.PointManager
import com.evmeto.xl.douyutv.presenter.MainHeaderPresenter
import com.evmeto.xl.douyutv.fragment.row.LvOnePageRow
import com.evmeto.xl.douyutv.manager.UserManager
import com.evmeto.xl.douyutv.model.HeaderCateModel
import com.evmeto.xl.douyutv.model.SignStateModel
import com.evmeto.xl.douyutv.net.ApiFactory
import com.evmeto.xl.douyutv.utils.ImageUrlUtils
import com.evmeto.xl.douyutv.utils.NetUtils
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.douyutv.utils.SpUtils
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.evmeto.xl.douyutv.widget.NaviGridLayout
import com.evmeto.xl.douyutv.widget.PortraitOrbView
import com.evmeto.xl.focus.studio.OnFocusSearchListener
import com.evmeto.xl.leanback.widget.ArrayObjectAdapter
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class MainHeadersFragment : BaseFragment<MainHeaderPresenter>(), MainFragment.MainFragmentAdapterProvider {

    /**
     * Returns null until setupNaviGridLayout has inflated the stub and looked up the grid.
     */
    fun getNaviGridLayout(): NaviGridLayout? {
        return naviGridLayout
    }

    private var topLeftDock: View? = null
    private var portraitOrbView: PortraitOrbView? = null
    private var searchView: ImageView? = null

    private var refreshLayout: LinearLayout? = null
    private var refreshTip: TextView? = null
    private var naviGridLayout: NaviGridLayout? = null
    private var listStub: ViewStub? = null
    /**
     * Called once the rows have been placed in the grid, with the same list the adapter was filled
     * from.
     */
    var onMainHeaderRowsObserver: OnMainHeaderRowsObserver? = null
    /**
     * Receives each selected grid position, forwarded by onItemSelectedListener.
     */
    var onHeaderNaviChangeListener: OnHeaderNaviChangeListener? = null
    /**
     * Consulted by focusSearchListener whenever the grid searches for the next focus; if it is
     * null, the grid gets null back.
     */
    var onFocusSearchListener: OnFocusSearchListener? = null
    /**
     * Holds only the ten-second tip timer subscription, so destoryDisPosable cancels that timer
     * and nothing else.
     */
    private var disposable: Disposable? = null

    /**
     * Owns the event bus subscriptions and any sign-state request; all of them are disposed in
     * onDestroyView.
     */
    private val disposableContainer = CompositeDisposable()

    /**
     * Created in setupNaviGridLayout; hasItems treats a null or empty adapter as "no data yet".
     */
    private var objectAdapter: ArrayObjectAdapter? = null
    private var mainFragmentAdapter: MainFragmentAdapter? = null

    /**
     * Lazily creates one adapter and returns that same instance on every later call. showProgress
     * and showEmpty use this instance, so they do nothing until the host has asked for it.
     */
    override fun getMainFragmentAdapter(): MainFragment.MainFragmentAdapter<*> {
        if (mainFragmentAdapter == null) {
            mainFragmentAdapter = MainFragmentAdapter(this)
        }
        return mainFragmentAdapter!!
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_headers
    }

    override fun bindUI(rootView: View) {
        super.bindUI(rootView)
        topLeftDock = rootView.findViewById<View>(R.id.top_left_dock)
        portraitOrbView = rootView.findViewById(R.id.portrait)
        searchView = rootView.findViewById(R.id.iv_search)
        refreshLayout = rootView.findViewById(R.id.tab_ll_refresh)

        refreshTip = rootView.findViewById(R.id.tab_tv_refresh_tip)
        // The flag becomes true only when the timer completes or when refresh is clicked while the
        // tip is visible; once it is true, the tip stays hidden on every later bind.
        val isShowed = (SpUtils.get(activity, "showRefreshBtnTip", false)) as Boolean

        if (isShowed) {
            refreshTip?.setVisibility(View.INVISIBLE)
        } else {
            refreshTip?.setVisibility(View.VISIBLE)

            // hide the refresh tip after 10 seconds and remember that it was shown
            Observable.timer(10, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Long> {
                        // Keeping the handle lets a refresh click or view destruction cancel the
                        // timer before onComplete runs.
                        override fun onSubscribe(d: Disposable) {
                            disposable = d
                        }

                        override fun onNext(number: Long) {
                        }

                        override fun onError(e: Throwable) {

                        }

                        // The timer emits once and then completes; the flag is persisted here, so
                        // a timer that is cancelled early never records the tip as shown.
                        override fun onComplete() {
                            SpUtils.put(activity, "showRefreshBtnTip", true)

                            refreshTip?.setVisibility(View.INVISIBLE)
                        }
                    })
        }
        // The stub stays uninflated until rows arrive; setupNaviGridLayout inflates it.
        listStub = rootView.findViewById(R.id.main_header_list_stub)

        setUpRefreshView()
        setupSearchView()
        setupPortraitView()
    }

    private fun setUpRefreshView() {
        refreshLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                PointManager.getInstance().addDot("click_page_refresh|com_module")

                // The refresh broadcast is posted first; the tip handling and then a second,
                // generic BusEvent follow on the same click.
                EventBus.get().post(RefreshEvent(1))


                // A click while the tip is visible counts as having seen it: the flag is stored,
                // and the timer is cancelled so its onComplete cannot run later.
                if (refreshTip?.getVisibility() == View.VISIBLE) {
                    SpUtils.put(activity, "showRefreshBtnTip", true)
                    destoryDisPosable()
                    refreshTip?.setVisibility(View.INVISIBLE)
                }

                EventBus.get().post(BusEvent())

            }
        })

        refreshLayout?.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {

                if (hasFocus) {
                    // The focused button grows to 1.15x over 300 ms and shrinks back when focus
                    // leaves.
                    v.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300)
                } else {
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
                }
            }
        })

        // Returns false for every key, so key events fall through to default handling.
        refreshLayout?.setOnKeyListener(View.OnKeyListener { _, _, _ -> false })
    }

    private fun setupSearchView() {
        searchView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                PointManager.getInstance().addDot("click_search_click|page_search", PointManager.getExtString())

                // The non-null assertion throws if the fragment is detached when the click
                // arrives.
                SearchActivity.start(activity!!)

            }
        })

        searchView?.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {

                if (hasFocus) {
                    v.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300)
                } else {
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
                }

            }

        })
    }

    override fun bindEvent() {
        super.bindEvent()
        // Login and tip events both just reload the portrait, which also repeats the sign-state
        // check.
        disposableContainer.add(EventBus.get().toObservable(LoginSuccessEvent::class.java).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<LoginSuccessEvent> {
            TvLogger.d(TAG, "bindEvent: " + it)
            loadUserPortrait()
        }))

        disposableContainer.add(EventBus.get().toObservable(TipEvent::class.java).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<TipEvent> {
            TvLogger.d(TAG, "bindEvent: " + it)
            loadUserPortrait()
        }))
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun newPresenter(): MainHeaderPresenter {
        return MainHeaderPresenter()
    }

    /**
     * When offline, a toast is shown and the host's error state is shown with no request. When
     * online and the view exists, the host's loading state is shown and the presenter is asked for
     * header categories.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (!NetUtils.isOnline()) {
            ToastUtils.show("网络连接出现异常！")
            responseError()
            return
        }
        if (null != view) {
            showProgress(true)
            presenter!!.loadHeaderCates()
        }
    }

    override fun onResume() {
        super.onResume()
        PageTracker.onResume(MainHeadersFragment::class.java)
    }

    override fun onPause() {
        super.onPause()
        PageTracker.onPause(MainHeadersFragment::class.java)
    }

    override fun onDestroyView() {
        if (null != disposableContainer && !disposableContainer.isDisposed) {
            // Disposing cancels every login and tip subscription plus any sign-state request still
            // in flight.
            disposableContainer.dispose()
            disposableContainer.clear()
        }
        super.onDestroyView()
        // Also cancels the tip timer, so onComplete cannot touch refreshTip after the view is
        // gone.
        destoryDisPosable()
    }

    /**
     * Does nothing when the timer never started or has already been disposed.
     */
    fun destoryDisPosable() {
        if (disposable != null) {
            if (!disposable?.isDisposed!!) {
                disposable?.dispose()
            }
        }
    }


    /**
     * These four fixed pages take indices 0 to 3 and always precede server categories, so the
     * first category gets index 4.
     */
    private fun initDefaultPages(pageRows: MutableList<LvOnePageRow>) {
        pageRows.add(LvOnePageRow(0, "分类", "main_page_cate"))
        pageRows.add(LvOnePageRow(1, "我的", "main_page_follow"))
        pageRows.add(LvOnePageRow(2, "精选推荐", "main_page_reco"))
        pageRows.add(LvOnePageRow(3, "全部直播", "main_page_live"))
    }

    fun responseData(list: ArrayList<HeaderCateModel.DataEntity>) {
        showProgress(false)

        val pageRows = ArrayList<LvOnePageRow>()
        initDefaultPages(pageRows)

        // Each row's index is the current pageRows.size, so indices stay consecutive; with two
        // categories, those get 4 and 5 and the video page gets 6. The entry named 颜值 gets the
        // fixed key "main_page_beauty" with cate_id in the fourth slot. Every other entry passes
        // cate_id third and tab_id fourth.
        for (i in list.indices) {
            val dataEntity = list[i]
            if (dataEntity.cate_name == "颜值") {
                pageRows.add(LvOnePageRow(pageRows.size, "颜值", "main_page_beauty", dataEntity.cate_id.toString() + "", dataEntity.level.toString() + "", dataEntity.icon, dataEntity.hover_icon))
            } else {
                pageRows.add(LvOnePageRow(pageRows.size, dataEntity.cate_name.toString() + "", dataEntity.cate_id.toString() + "", dataEntity.tab_id.toString() + "", dataEntity.level.toString() + "", dataEntity.icon, dataEntity.hover_icon))
            }
        }

        // The video page is always last after a non-empty response.
        pageRows.add(LvOnePageRow(pageRows.size, "视频", "main_page_video"))

        Logger.e(TAG, pageRows.toString())

        setupNaviGridLayout(pageRows)
    }

    /**
     * No rows are built, so hasItems stays false and the focus helpers fall back to the portrait
     * orb.
     */
    fun responseError() {
        showProgress(false)
        showEmpty(true)

    }

    /**
     * Builds only the four default pages; unlike responseData, no video page is appended.
     */
    fun responseEmpty() {
        showProgress(false)

        val pageRows = ArrayList<LvOnePageRow>()
        initDefaultPages(pageRows)


        setupNaviGridLayout(pageRows)
    }

    /**
     * Ignores keyCode and returns false, so the adapter's onKeyDown never consumes a key.
     */
    private fun isNaviKeyHandled(keyCode: Int): Boolean {
        return false
    }

    private fun setupPortraitView() {
        // Clicking the orb opens the user center with argument 0.
        portraitOrbView!!.setOnOrbClickedListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                UserCenterActivity.start(activity!!, 0)
            }
        })
        loadUserPortrait()
    }

    private fun loadUserPortrait() {
        // A logged-out user gets the default portrait, with no image load and no sign-state check.
        if (!UserManager.get().isLogin) {
            portraitOrbView!!.setDefaultPortrait(true)
        } else {

            if (null != activity) {
                var url = ""
                // Only a String preference is converted through ImageUrlUtils; any other stored
                // type leaves url at its initial value.
                val portraitUrl = SpUtils.get(activity!!, "image_pic", "")
                if (portraitUrl is String) {
                    url = ImageUrlUtils.getUrl(portraitUrl)
                }
                // Loading with the application context keeps the request off the activity
                // lifecycle. pic_portrait is shown while loading and on failure, and only the
                // decoded result is cached on disk.
                Glide.with(AppGlobals.context).load(url).asBitmap()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .error(R.drawable.pic_portrait)
                        .placeholder(R.drawable.pic_portrait)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(portraitOrbView!!.icon)

            }

            // Runs even when activity is null, so the orb leaves default mode without a new image.
            portraitOrbView!!.setDefaultPortrait(false)

            // The network check runs only when the stored signState is 1; the default of 0 skips
            // it.
            val signState = PrefsHelper.get(context).getInt("signState", 0)
            if (signState == 1) {
                ApiFactory.getSignService().getSignState(UserManager.get().uid.toString() + "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<SignStateModel> {
                            override fun onSubscribe(d: Disposable) {
                                // Adding the request to the container lets onDestroyView cancel it
                                // while it is in flight.
                                disposableContainer.add(d)
                            }

                            override fun onNext(signStateModel: SignStateModel) {

                                // The badge is shown only when data is present and status is 1.
                                // Other statuses and errors leave the orb unchanged, and the badge
                                // is never hidden here.
                                if (signStateModel.data != null) {
                                    if (signStateModel.data!!.status == 1) {
                                        portraitOrbView!!.showSignBadge()
                                    }
                                }
                            }

                            override fun onError(e: Throwable) {}

                            override fun onComplete() {}
                        })

            }
        }
    }

    /**
     * Bridges this fragment to MainFragment; isDataReady becomes true only after the grid holds at
     * least one row.
     */
    class MainFragmentAdapter(fragment: MainHeadersFragment) : MainFragment.MainFragmentAdapter<MainHeadersFragment>(fragment) {

        override val isDataReady: Boolean
            get() = fragment.hasItems()

        override fun onKeyDown(keyCode: Int): Boolean {
            return fragment.isNaviKeyHandled(keyCode)
        }
    }

    private fun hasItems(): Boolean {
        return objectAdapter != null && objectAdapter!!.size() > 0
    }

    /**
     * Forwards the selected position to onHeaderNaviChangeListener; the selection is dropped while
     * that listener is null.
     */
    private val onItemSelectedListener = object : NaviGridLayout.OnItemSelectedListener {
        override fun onItemSelected(position: Int) {

            if (onHeaderNaviChangeListener != null) {
                onHeaderNaviChangeListener!!.onHeaderNaviChange(position)
            }


        }

    }

    private val focusSearchListener = object : OnFocusSearchListener {
        override fun onFocusSearch(focused: View, direction: Int): View? {
            return if (onFocusSearchListener != null) {
                onFocusSearchListener!!.onFocusSearch(focused, direction)
            } else null

        }
    }

    interface OnMainHeaderRowsObserver {
        fun onRowsCompleted(pageRows: List<LvOnePageRow>)
    }

    interface OnHeaderNaviChangeListener {
        fun onHeaderNaviChange(position: Int)
    }

    /**
     * Must run at most once per view, because a ViewStub can be inflated only once. It does
     * nothing when the stub or the view is missing.
     */
    private fun setupNaviGridLayout(pageRows: List<LvOnePageRow>) {
        if (listStub != null && view != null) {
            listStub!!.inflate()

            naviGridLayout = view!!.findViewById(R.id.navigationLayout)
            naviGridLayout!!.setOnItemSelectedListener(onItemSelectedListener)
            naviGridLayout!!.setOnFocusSearchListener(focusSearchListener)
            naviGridLayout!!.setScrollHorizontally(true)
            // Keeps up to 50 item views cached.
            naviGridLayout!!.setItemViewCacheSize(50)

            val itemPresenter = NaviPresenter.ItemPresenter()
            itemPresenter.setItemListener(NaviPresenter.ItemListener { })
            objectAdapter = ArrayObjectAdapter(itemPresenter)
            objectAdapter!!.addAll(0, pageRows)
            naviGridLayout!!.setObjectAdapter(objectAdapter, 2)
            // Focus jumps to the grid as soon as it is filled.
            naviGridLayout!!.requestFocus()

            if (onMainHeaderRowsObserver != null) {
                onMainHeaderRowsObserver!!.onRowsCompleted(pageRows)
            }
        }
    }

    /**
     * Only FOCUS_UP is handled: focus goes to the grid when it has rows, otherwise to the orb.
     * Other directions, or a missing orb, return false.
     */
    fun findFocusDown(direction: Int): Boolean {
        if (direction == View.FOCUS_UP) {
            if (hasItems()) {
                return naviGridLayout!!.requestFocus()
            } else if (portraitOrbView != null) {
                return portraitOrbView!!.requestFocus()
            }
        }
        return false
    }

    /**
     * Uses the same grid-then-orb order as findFocusDown, without checking the direction.
     */
    fun gainFocus(): Boolean {
        return if (hasItems()) {
            naviGridLayout!!.requestFocus()
        } else if (portraitOrbView != null) {
            portraitOrbView!!.requestFocus()
        } else false

    }

    /**
     * Throws if called before setupNaviGridLayout, because naviGridLayout is still null then.
     */
    fun getNaviView(): View {
        naviGridLayout!!.requestFocus()
        return naviGridLayout!!
    }

    /**
     * Passes the value straight to setSelection with true; nothing happens before rows exist.
     */
    fun requestFocusDistance(direction: Int) {
        if (hasItems()) {
            naviGridLayout!!.setSelection(direction, true)
        }
    }

    /**
     * Does nothing until the adapter exists and a host has been attached to it.
     */
    fun showProgress(status: Boolean) {
        if (null != mainFragmentAdapter && null != mainFragmentAdapter!!.fragmentHost) {
            mainFragmentAdapter!!.fragmentHost!!.showMainLoading(status)
        }
    }

    fun showEmpty(status: Boolean) {
        if (null != mainFragmentAdapter && null != mainFragmentAdapter!!.fragmentHost) {
            mainFragmentAdapter!!.fragmentHost!!.showError(status)
        }
    }

    /**
     * True when the orb or any grid item holds focus; the refresh and search buttons are not
     * checked.
     */
    fun hasFocusedChild(): Boolean {
        return portraitOrbView != null && portraitOrbView!!.hasFocus() || naviGridLayout != null && naviGridLayout!!.hasFocusedItem()
    }

    companion object {

        private val TAG = "MainHeadersFragment"
    }
}
