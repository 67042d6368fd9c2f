/*
 * Shows one category's live rooms as a TV grid and loads more pages as the selection nears the
 * end. The init block builds the grid presenter and an adapter that renders RoomBean items. bindUI
 * then wires the grid's load-more, key-intercept and click listeners. A load-more request reaches
 * the presenter through loadData, and the presenter answers through the response methods, which
 * append rooms and tell the grid whether more pages remain. The BACK key and a refresh event of
 * type 2 both scroll the grid back to the top.
 */
package com.evmeto.xl.douyutv.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import com.evmeto.tv.frame.bus.EventBus
import com.evmeto.xl.douyutv.activity.RtmpPlayerActivity
import com.evmeto.xl.douyutv.activity.VodPlayerActivity
import com.evmeto.xl.douyutv.contract.ApicalRowGroup
import com.evmeto.xl.douyutv.contract.VideoGridContract
import com.evmeto.xl.douyutv.bean.RoomBean
import com.evmeto.xl.douyutv.bean.VideoBean
import com.evmeto.xl.douyutv.event.RefreshEvent
import com.evmeto.xl.douyutv.dot.PointManager
import com.evmeto.xl.douyutv.presenter.MainCateLivePresenter
import com.evmeto.xl.douyutv.fragment.base.BaseGridLazyFragment
import com.evmeto.xl.douyutv.fragment.base.WizardGridLazyFragment
import com.evmeto.xl.douyutv.utils.ToastUtils2
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.leanback.widget.ArrayObjectAdapter
import com.evmeto.xl.leanback.widget.BaseGridView
import com.evmeto.xl.leanback.widget.ClassPresenterSelector
import com.evmeto.xl.leanback.widget.OnItemViewClickedListener
import com.evmeto.xl.leanback.widget.OnItemViewSelectedListener
import com.evmeto.xl.leanback.widget.OnLoadMoreListener

import io.reactivex.functions.Consumer

/**
 * 直播列表
 */
class MainCateLiveFragment : WizardGridLazyFragment<MainCateLivePresenter>(), MainCateBaseFragment.FragmentAdapterProvider {
  /**
   * Created on first use in getMainFragmentAdapter, so every later call returns the same instance
   * bound to this fragment.
   */
  private var fragmentAdapter: FragmentAdapter? = null

  internal var isShowToast = false

  override fun getMainFragmentAdapter(): MainCateBaseFragment.FragmentAdapter<*> {
    if (fragmentAdapter == null) {
      fragmentAdapter = FragmentAdapter(this)
    }
    return fragmentAdapter!!
  }

  /**
   * Read only in newPresenter, so a change made after the presenter is created does not reach it.
   */
  var isShowCate = true
  private var gridConfig: VideoGridContract.Presenter? = null

  /**
   * True once the adapter holds at least one item; initData, the empty and error responses, and
   * BACK scrolling all depend on it.
   */
  override val isDataReady: Boolean
    get() = adapter != null && adapter.size() > 0

  override val isScrolling: Boolean
    get() = super.isScrolling

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()
    PageTracker.onPageStart(MainCateLiveFragment::class.java)
  }

  override fun onPause() {
    super.onPause()
    PageTracker.onPageEnd(MainCateLiveFragment::class.java)
  }

  /**
   * The column count passed to the constructor is replaced at once by
   * BaseGridLazyFragment.columnNumber; only RoomBean has a presenter registered in the selector.
   */
  private fun setupAdapter() {
    gridConfig = VideoGridContract.Presenter(4)
    gridConfig!!.mColNumber = BaseGridLazyFragment.columnNumber
    gridPresenter = gridConfig

    val arrayObjectAdapter = ArrayObjectAdapter(
        ClassPresenterSelector()
            .addClassPresenter(RoomBean::class.java, ApicalRowGroup.ApicalRowPresenter())
    )
    this.adapter = arrayObjectAdapter
  }

  override fun gridOnItemSelected(position: Int) {
    super.gridOnItemSelected(position)
    //预加载
    if (adapter == null || position <= 0) {
      return
    }
    // Preload trigger: with 4 columns and 20 items, selecting position 16 gives 4 + 16 >= 20, so
    // the next page is requested. No request is made while the presenter is still loading.
    if (gridConfig!!.mColNumber + position >= adapter.size()) {
      if (presenter.isLoading())
        return
      gridViewHolder!!.gridView.loadMoreData()
    }
  }

  /**
   * Does nothing when the adapter has no host attached.
   */
  override fun showHeader(showType: Boolean) {
    if (getMainFragmentAdapter().fragmentHost != null) {
      getMainFragmentAdapter().fragmentHost!!.scrollHide(showType)
    }
  }

  override fun bindUI(rootView: View) {
    super.bindUI(rootView)
    if (gridViewHolder?.gridView != null) {
      gridViewHolder!!.gridView.setCanLoadMore(true)
      gridViewHolder!!.gridView.setLoadMoreListener(loadMoreListener)
      gridViewHolder!!.gridView.setOnKeyInterceptListener(keyInterceptListener)
    }
    // Selection needs no handling here, so the listener is a no-op.
    onItemViewSelectedListener = OnItemViewSelectedListener { _, _, _, _ -> }
    onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ ->
      if (item == null || activity == null)
        return@OnItemViewClickedListener
      if (item is VideoBean) {
        VodPlayerActivity.launch(this.activity!!, item.hashId!!)
      } else if (item is RoomBean) {
        RtmpPlayerActivity.launcher.launchWithDefaults(this.activity!!, item.roomId!!)
        // The click is logged only when both the category id and the room id are non-empty.
        if (!TextUtils.isEmpty(mCateId) && !TextUtils.isEmpty(item.roomId)) {
          PointManager.getInstance().addDot(
              "click_cate_room|page_live",
              PointManager.getExtString("cid", "" + mCateId, "rid", "" + item.roomId!!))
        }
      }
    }
    // adapter2 refers to the same adapter object, not a copy.
    adapter2 = adapter
  }

  /**
   * loadMore is the only path to loadData in this class.
   */
  private val loadMoreListener = object : OnLoadMoreListener {
    override fun loadMore() {
      loadData()
    }

    override fun showMsgLoading() {
      if (!isShowToast)
        isShowToast = true
    }

    override fun showMsgAllLoaded() {
      ToastUtils2.show("无更多数据")
    }
  }
  private val keyInterceptListener: BaseGridView.OnKeyInterceptListener = object : BaseGridView.OnKeyInterceptListener {
    override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
      // Example with 4 columns: UP at position 2 hands focus to the host. LEFT at position 8 is
      // consumed, so focus stays in the grid. All other keys return false and the grid handles
      // them.
      var res = false
      if (event.action == KeyEvent.ACTION_DOWN) {
        // UP on the first row hands the focus back to the host
        if (selectedPosition2 < BaseGridLazyFragment.columnNumber && event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
          if (getMainFragmentAdapter() == null || getMainFragmentAdapter().fragmentHost == null)
            return false
          return getMainFragmentAdapter().fragmentHost!!.requestFocusInner(View.FOCUS_UP)
        }
        // LEFT on the first column is swallowed
        if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && selectedPosition2 % BaseGridLazyFragment.columnNumber == 0) {
          res = true
        }
      }
      return res
    }
  }
  /**
   * Created with the fragment; newPresenter returns this instance instead of building a new one.
   */
  internal val mMainCateLivePresenter = MainCateLivePresenter()

  /**
   * Kotlin runs initializers in declaration order. Because gridConfig is declared above this
   * block, its null initializer runs first and does not wipe what setupAdapter assigns.
   */
  init {
    setupAdapter()
  }

  /**
   * Runs only when the adapter is empty. It clears the adapter, shows the empty placeholder,
   * resets paging, and calls loadMoreData to start loading the first page.
   */
  override fun initData(savedInstanceState: Bundle?) {
    super.initData(savedInstanceState)
    if (!isDataReady) {
      adapter.clear()
      showEmpty2()
      presenter.resetPage()
      gridViewHolder?.gridView?.loadMoreData()
    }
  }

  private fun loadData() {
    if (presenter == null) return
    // Both category fields are asserted non-null, so a missing value throws here.
    presenter.requestLiveData(mCateLevel!!, mCateId!!)
  }

  override fun newPresenter(): MainCateLivePresenter {
    mMainCateLivePresenter.setShowCate(isShowCate)
    return mMainCateLivePresenter
  }

  /**
   * BACK is always consumed. It shows tips and returns to the first item when any data is present.
   */
  override fun onKeyDown(keyCode: Int): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      showTips()
      if (isDataReady) {
        gridViewHolder?.gridView?.scrollToPosition(0)
      }
      return true
    }
    return super.onKeyDown(keyCode)
  }

  override fun setEntranceTransitionState(state: Boolean) {
    super.setEntranceTransitionState(state)
  }
  /**
   * 接受数据
   */
  fun responseLiveData(data: List<RoomBean>?) {
    // Appends after the current last item, then notifyMoreLoaded lets the grid request another
    // page later.
    hideEmpty2()
    // set data
    if (adapter != null && data != null && data.size > 0) {
      adapter.addAll(adapter.size(), data)
    }
    // update UI
    if (gridViewHolder != null) {
      gridViewHolder!!.gridView?.notifyMoreLoaded()
    }
  }

  /**
   * last page total
   */
  fun responseLiveDataAll(data: List<RoomBean>?) {
    hideEmpty2()
    // set data
    if (adapter != null && data != null && data.size > 0) {
      adapter.addAll(adapter.size(), data)
    }
    // update UI
    if (gridViewHolder != null) {
      // notifyAllLoaded tells the grid that this response was the last page.
      gridViewHolder!!.gridView?.notifyAllLoaded()
    }
  }

  fun responseEmpty() {
    // The error view is shown only when nothing has loaded yet, so rooms already on screen stay
    // visible.
    if (!isDataReady)
      showError2()
  }

  fun responseError() {
    // Like responseEmpty, this leaves already loaded rooms untouched.
    if (!isDataReady)
      showProgress2()
  }

  override fun useEventBus(): Boolean {
    return true
  }

  override fun bindEvent() {
    // Only event type 2 is handled; all other RefreshEvent types are ignored.
    EventBus.getInstance().register(this, RefreshEvent::class.java).subscribe(Consumer<RefreshEvent> { event ->
      when (event.type) {
        2 -> {
          showTips()
          // scroll to top
          gridViewHolder?.gridView?.scrollToPosition(0)
        }
      }
    })
  }

  override fun notifyViewCreated() {
    super.notifyViewCreated()
  }

  override fun onDestoryLazy() {
    super.onDestoryLazy()
  }

  companion object Companion {
    private val TAG = "MainCateLiveFragment"

    /**
     * 创建直播分类参数有cateName,cateLevel,cateId
     */
    fun newInstance(cateName: String, cateType: String, cateId: String): MainCateLiveFragment {
      val arguments = Bundle()
      arguments.putString("cateName", cateName)
      // cateType is stored under the "cateLevel" key.
      arguments.putString("cateLevel", cateType)
      arguments.putString("cateId", cateId)
      val fragment = MainCateLiveFragment()
      fragment.arguments = arguments
      return fragment
    }
  }

  /**
   * Forwards key presses from the host to the fragment's own onKeyDown, so BACK handling happens
   * in one place.
   */
  class FragmentAdapter(fragment: MainCateLiveFragment) : MainCateBaseFragment.FragmentAdapter<MainCateLiveFragment>(fragment) {
    override fun onKeyDown(keyCode: Int): Boolean {
      return fragment.onKeyDown(keyCode)
    }
  }
}
