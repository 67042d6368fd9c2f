/*
 * Shows a scrolling list of video rows for one category: a banner row, up to three rows of "hot"
 * video cards, rows appended by later loads, and a footer row once loading has finished. A full
 * reload happens in two ways: lazyLoad, and a StateIndex event on the bus. Either way the rows
 * adapter is cleared, MainVideoPresenter is reset, and it is asked for banner, videos and
 * recommended categories. The presenter then calls back into updateContent, onLoadMoreSuccess,
 * onRefreshSuccess or onLoadError to add rows. The presenter is attached in onFragmentAttached and
 * detached in onFragmentDetached, so its callbacks only reach the fragment between those two
 * points. The nested MainVideoFragmentAdapter lets the host MainFragment ask about focus and
 * scrolling and pass key presses in.
 */
package com.evmeto.xl.douyutv.componet.main.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import app.bus.RxBusHolder
import app.log.Logger2
import com.evmeto.lib.utils.DYDeviceUtils
import com.evmeto.xl.douyutv.base.WizardRowLazyFragment
import com.evmeto.xl.douyutv.bean.AdBean
import com.evmeto.xl.douyutv.bean.BannerBean
import com.evmeto.xl.douyutv.bean.BoardBean
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.bean.MainBannerModel
import com.evmeto.xl.douyutv.bean.RecomCateBean
import com.evmeto.xl.douyutv.bean.VideoBean
import com.evmeto.xl.douyutv.bean.VideoModel
import com.evmeto.xl.douyutv.componet.cate.CateResultActivity
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity
import com.evmeto.xl.douyutv.constant.RecomAdType
import com.evmeto.xl.douyutv.constant.VideoType
import com.evmeto.xl.douyutv.contract.CateRowContract
import com.evmeto.xl.douyutv.contract.ListRowContract
import com.evmeto.xl.douyutv.contract.ListRowHeaderContract
import com.evmeto.xl.douyutv.contract.LoadedAllRowContract
import com.evmeto.xl.douyutv.contract.LoadingRowContract
import com.evmeto.xl.douyutv.contract.VideoApicalRowContract
import com.evmeto.xl.douyutv.contract.VideoCardContract
import com.evmeto.xl.douyutv.presenter.MainVideoPresenter
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.utils.AppLauncher
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.evmeto.xl.douyutv.widget.TitleTabLayout
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.LoadMoreListener
import app.state.StateIndex

class MainVideoFragment :
    WizardRowLazyFragment<MainVideoPresenter>(),
    MainFragment.MainFragmentAdapterProvider {




    companion object {
        private const val TAG = "MainVideoFragment"
        /**
         * Number of cards per row. addVideoRows and appendVideoRows split a list into rows of this
         * size and show at most three rows, so at most nine videos per call.
         */
        private const val ROW_SIZE = 3
        private const val HOT_VIDEO_TITLE = "热播视频"

        /**
         * Stores the index, name and id under string keys in the arguments Bundle. Callers should
         * create the fragment here rather than with the bare constructor, so that the arguments
         * are set.
         */
        fun newInstance(cateIndex: Int, cateName: String, cateId: String): MainVideoFragment {
            val args = Bundle()
            args.putInt("cateIndex", cateIndex)
            args.putString("cateName", cateName)
            args.putString("cateId", cateId)
            val fragment = MainVideoFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Only a DPAD_UP key-down on the first row (selectedPosition 0) can be consumed. Focus is
         * then handed up to the host, unless the view is gone or focus already sits on a
         * TitleTabLayout. The result is whatever host.handleKey returns, or false when the adapter
         * or host is null; returning false lets the grid handle the key normally.
         */
        private fun handleKeyIntercept(f: MainVideoFragment, e: KeyEvent): Boolean {
            if (e.action == KeyEvent.ACTION_DOWN) {
                if (e.keyCode == KeyEvent.KEYCODE_DPAD_UP && f.selectedPosition == 0) {
                    return if (f.view == null) {
                        false
                    } else if (f.requireView().findFocus() is TitleTabLayout) {
                        false
                    } else {
                        f.mainFragmentAdapter?.let { adapter ->
                            adapter.getHost()?.handleKey(View.FOCUS_UP)
                        } ?: false
                    }
                }
            }
            return false
        }

        /**
         * Index 1 reloads at once. Index 2 first hides tips and scrolls to the top, then runs the
         * same reload 300 ms later on the fragment's handler. Any other index is ignored. Clearing
         * the adapter before reloading matters because every callback appends rows; without the
         * clear, a reload would duplicate rows.
         */
        private fun onStateEvent(f: MainVideoFragment, event: StateIndex) {
            when (event.index) {
                1 -> {
                    f.markVisible()
                    f.rowsAdapter?.clear()
                    f.videoPresenter?.apply {
                        reset()
                        loadBanner()
                        loadVideos()
                        loadRecomCates()
                    }
                }
                2 -> {
                    f.hideTips()
                    f.gridView?.scrollToPosition(0)
                    f.handler.postDelayed({
                        f.markVisible()
                        f.rowsAdapter?.clear()
                        f.videoPresenter?.apply {
                            reset()
                            loadBanner()
                            loadVideos()
                            loadRecomCates()
                        }
                    }, 300)
                }
            }
        }

        /**
         * Dispatches a click by the item's runtime type: ads, banners, recommended categories or
         * videos. Each branch checks that the fragment is still attached before it starts an
         * activity.
         */
        private fun onItemClicked(
            m: MainVideoFragment,
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
            if (item != null && item is AdBean) {
                when {
                    // For a video ad, the jump field is passed to the player as the video id.
                    TextUtils.equals(item.type, RecomAdType.VIDEO.value) -> {
                        if (m.activity != null && !TextUtils.isEmpty(item.jump)) {
                            VodPlayerActivity.launcher.launch(m.requireActivity(), item.jump!!)
                        }
                    }
                    TextUtils.equals(item.type, RecomAdType.APP.value) -> {
                        m.context ?: return

                        // An app ad that points at this app's own package does nothing.
                        if (TextUtils.equals(m.requireContext().packageName, item.appName)) {
                            return
                        }

                        if (m.activity != null && !TextUtils.isEmpty(item.appName)) {
                            // An installed app is launched directly; otherwise a dialog built from
                            // the ad's fields is shown.
                            val installed = DYDeviceUtils.isPackageInstalled(item.appName)
                            if (installed) {
                                AppLauncher.launchApp(m.activity, item.appName)
                            } else {
                                m.showAdDialog(item)
                            }
                        }
                    }
                }
            }

            if (item != null && item is BannerBean && m.activity != null) {
                if (!TextUtils.isEmpty(item.hashId)) {
                    VodPlayerActivity.launcher.launch(m.activity!!, item.hashId!!)
                }
            }

            if (item != null && item is RecomCateBean && m.activity != null) {
                // The player and category screens take a LiveCate2Bean, so the category ids and
                // name are copied over. The !! on cate2Name throws if the recommended category has
                // no name.
                val bean = LiveCate2Bean().apply {
                    cate1Id = item.cate1Id
                    cate2Id = item.cate2Id
                    cate2Name = item.cate2Name!!
                }
                CateResultActivity.startVideo(m.requireActivity(), bean, true)
            }

            if (item != null && item is VideoBean && m.activity != null) {
                if (!TextUtils.isEmpty(item.hashId)) {
                    VodPlayerActivity.launcher.launch(m.requireActivity(), item.hashId!!)
                }
            }
        }
    }

    /**
     * Set by the load-reset callback and cleared in onDestroyView. It keeps the loading toast from
     * repeating while a load is marked in progress.
     */
    private var loading = false
    /**
     * Created lazily by getMainFragmentAdapter. Until the host asks for it, setTipVisible and the
     * attach call in initView do nothing.
     */
    private var mainFragmentAdapter: MainVideoFragmentAdapter? = null
    /**
     * A single instance, so onRefreshSuccess can find it by indexOf and move it back to the end.
     */
    private val loadedAllRow = LoadedAllRowContract.Row()
    /**
     * One card presenter shared by every video row adapter built in createHeaderRow and createRow.
     */
    private val videoCardPresenter = VideoCardContract.Presenter()
    val videoPresenter = MainVideoPresenter()
    private val loadMoreListener = object : LoadMoreListener {
        override fun onLoadMore() {
        }

        // Shows the loading toast only when no load is marked in progress, then marks one, so
        // repeated resets during one load toast once.
        override fun onLoadReset() {
            if (!isLoading()) {
                ToastUtils.showToast("加载数据中...")
                setLoading(true)
            }
        }

        // The grid's refresh callback is the point where the presenter is asked for the next page.
        override fun onRefresh() {
            //加载更多
            videoPresenter.loadMore()
        }
    }
    /**
     * Holds a reference to this fragment, which is why onDestroyView detaches it from the grid.
     */
    private val keyInterceptListener = BaseGridView.OnKeyInterceptListener { e -> handleKeyIntercept(this, e) }

    init {
        LoadingRowContract.Row()
        // Runs at construction, so the rows adapter exists before any view or data callback.
        initAdapter()
    }

    private fun addBannerRow(recomModel: MainBannerModel?) {
        // Nothing is added when there is no model or its slide data is flagged missing. Otherwise
        // exactly one banner row carrying the ad and the slides is appended.
        if (recomModel == null || recomModel.isVideoSlideNull) return
        rowsAdapter?.let { adapter ->
            val row = VideoApicalRowContract.Row().apply {
                setAd(recomModel.ad)
                setBanners(recomModel.slide!!)
            }
            adapter.add(row)
        }
    }

    /**
     * The first row carries the header title; later rows have none. Example: 7 videos give a
     * header row of indices 0–2, a row of 3–5 and a row of 6. With 12 videos only the first 9 are
     * shown and the rest are dropped.
     */
    private fun addVideoRows(videoModel: VideoModel?) {
        if (videoModel == null || videoModel.list.isNullOrEmpty()) {
            return
        }
        val videos = VideoType.extractVideos(videoModel)
        if (videos.isEmpty()) {
            return
        }
        val size = videos.size
        Logger2.info(TAG, "videos.size():" + size)
        if (size <= ROW_SIZE) {
            rowsAdapter?.add(createHeaderRow(HOT_VIDEO_TITLE, videos))
        } else if (size <= ROW_SIZE * 2) {
            rowsAdapter?.add(createHeaderRow(HOT_VIDEO_TITLE, videos.subList(0, ROW_SIZE)))
            rowsAdapter?.add(createRow(videos.subList(ROW_SIZE, size)))
        } else if (size < ROW_SIZE * 3) {
            rowsAdapter?.add(createHeaderRow(HOT_VIDEO_TITLE, videos.subList(0, ROW_SIZE)))
            rowsAdapter?.add(createRow(videos.subList(ROW_SIZE, ROW_SIZE * 2)))
            rowsAdapter?.add(createRow(videos.subList(ROW_SIZE * 2, size)))
        } else {
            rowsAdapter?.add(createHeaderRow(HOT_VIDEO_TITLE, videos.subList(0, ROW_SIZE)))
            rowsAdapter?.add(createRow(videos.subList(ROW_SIZE, ROW_SIZE * 2)))
            rowsAdapter?.add(createRow(videos.subList(ROW_SIZE * 2, ROW_SIZE * 3)))
        }
    }

    private fun initAdapter() {
        // Maps each row class to the presenter that draws it. Adding a row of an unregistered
        // class to rowsAdapter leaves the selector with no presenter for it.
        val selector = ClassPresenterSelector()
            .addClassPresenter(VideoApicalRowContract.Row::class.java, VideoApicalRowContract.Presenter())
            .addClassPresenter(ListRowHeaderContract.Row::class.java, ListRowHeaderContract.Presenter())
            .addClassPresenter(ListRowContract.Row::class.java, ListRowContract.Presenter())
            .addClassPresenter(CateRowContract.Row::class.java, CateRowContract.Presenter())
            .addClassPresenter(LoadedAllRowContract.Row::class.java, LoadedAllRowContract.Presenter())
        setAdapter(ArrayObjectAdapter(selector))
    }

    /**
     * Copies the ad fields into the bean the dialog reads. Looking up the tag in
     * childFragmentManager first means an existing BoardDialogFragment is shown again instead of a
     * second one being created.
     */
    private fun showAdDialog(item: AdBean) {
        val boardBean = BoardBean()
        boardBean.title = item.title
        boardBean.appName = item.appName
        boardBean.appDesc = item.appDesc
        boardBean.jump = item.jump
        boardBean.pic = item.pic
        val dialogFragment = childFragmentManager.findFragmentByTag(BoardDialogFragment.tag)
        if (dialogFragment == null) {
            val fragment = BoardDialogFragment.newInstance(boardBean)
            fragment.showSafely(requireActivity(), childFragmentManager, BoardDialogFragment.tag)
        } else if (dialogFragment is BoardDialogFragment) {
            dialogFragment.showSafely(requireActivity(), childFragmentManager, BoardDialogFragment.tag)
        }
    }

    /**
     * An empty header name yields a row with no HeaderItem.
     */
    private fun createHeaderRow(headerName: String, videos: List<VideoBean>): ListRowHeaderContract.Row {
        val videoAdapter = ArrayObjectAdapter(videoCardPresenter).apply {
            addAll(0, videos)
        }
        return if (!TextUtils.isEmpty(headerName)) {
            val header = HeaderItem(headerName)
            ListRowHeaderContract.Row(header, videoAdapter)
        } else {
            ListRowHeaderContract.Row(videoAdapter)
        }
    }

    private fun createRow(videos: List<VideoBean>): ListRowContract.Row {
        val videoAdapter = ArrayObjectAdapter(videoCardPresenter).apply {
            addAll(0, videos)
        }
        return ListRowContract.Row(videoAdapter)
    }

    /**
     * Rows added here never carry a header, so appended pages continue the list below the header
     * row made by addVideoRows.
     */
    private fun appendVideoRows(videos: List<VideoBean>) {
        val size = videos.size
        Logger2.debug(TAG, "videos.size():" + size)
        if (size <= 0) {
            return
        }
        when {
            // As in addVideoRows, the remainder becomes a short last row. For example, 5 videos
            // give 3 + 2 and 8 give 3 + 3 + 2.
            size <= ROW_SIZE -> rowsAdapter?.add(createRow(videos))
            size <= ROW_SIZE * 2 -> {
                rowsAdapter?.add(createRow(videos.subList(0, ROW_SIZE)))
                rowsAdapter?.add(createRow(videos.subList(ROW_SIZE, size)))
            }
            size < ROW_SIZE * 3 -> {
                rowsAdapter?.add(createRow(videos.subList(0, ROW_SIZE)))
                rowsAdapter?.add(createRow(videos.subList(ROW_SIZE, ROW_SIZE * 2)))
                rowsAdapter?.add(createRow(videos.subList(ROW_SIZE * 2, size)))
            }
            else -> {
                rowsAdapter?.add(createRow(videos.subList(0, ROW_SIZE)))
                rowsAdapter?.add(createRow(videos.subList(ROW_SIZE, ROW_SIZE * 2)))
                rowsAdapter?.add(createRow(videos.subList(ROW_SIZE * 2, ROW_SIZE * 3)))
            }
        }
    }

    /**
     * Dismisses only a BoardDialogFragment that is actually showing, so calling this when no
     * dialog exists is harmless.
     */
    private fun dismissBoardDialog() {
        val dialogFragment = childFragmentManager.findFragmentByTag(BoardDialogFragment.tag)
        if (dialogFragment != null && dialogFragment is BoardDialogFragment) {
            if (dialogFragment.isDialogShowing) {
                dialogFragment.dismissSafely()
            }
        }
    }

    /**
     * Back is always consumed here: tips are hidden and the list returns to the top. Other keys
     * fall through to the base class.
     */
    override fun shouldInterceptKey(key: Int): Boolean {
        if (KeyEvent.KEYCODE_BACK == key) {
            hideTips()
            gridView?.scrollToPosition(0)
            return true
        }
        return super.shouldInterceptKey(key)
    }

    override fun isDataEmpty(): Boolean {
        return  super.isDataEmpty()
    }

    /**
     * Only the banner and video models produce rows; cates only counts toward the empty check.
     * When all three are empty the grid is marked paused. Otherwise the banner is added before the
     * videos, so it stays the first row.
     */
    fun updateContent(recomModel: MainBannerModel?, videoModel: VideoModel?, cates: List<RecomCateBean>?) {
        if ((recomModel == null || recomModel.isVideoSlideNull)
            && (videoModel == null || videoModel.list.isNullOrEmpty())
            && (cates.isNullOrEmpty())) {
            markPaused()
        } else {
            addBannerRow(recomModel)
            addVideoRows(videoModel)
            gridView?.markIdle()//更新刷新状态
            gridView?.visibility = View.VISIBLE
        }
    }

    fun onLoadMoreSuccess(videos: List<VideoBean>?) {
        videos?.let { appendVideoRows(videos) }
        gridView?.markIdle()
    }

    /**
     * The footer row is removed if present and added again, so after each refresh it is always the
     * last row and never appears twice. The grid is then marked as having no more data.
     */
    fun onRefreshSuccess(videos: List<VideoBean>?) {
        videos?.let { appendVideoRows(videos) }

        rowsAdapter?.apply {
            if (indexOf(loadedAllRow) >= 0) remove(loadedAllRow)

            //添加底部[全部加载完成]
            add(loadedAllRow)
        }

        gridView?.let {
            loadMoreListener.onLoadMore()
            it.markNoMoreData()
        }
    }

    fun finishLoadMore() {
        gridView?.markNoMoreData()
    }

    /**
     * The error is only reported by a toast. Setting the grid back to idle lets a later load-more
     * attempt run.
     */
    fun onLoadError(t: Throwable) {
        ToastUtils.showToast("数据加载出现异常~")
        gridView?.markIdle()
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun isLoading(): Boolean {
        return loading
    }

    /**
     * When the adapter exists, the !! on getHost throws if the host is not yet set.
     */
    protected fun setTipVisible(visible: Boolean) {
        mainFragmentAdapter?.let { adapter ->
            adapter.getHost()!!.onHeaderVisibility(visible)
        }
    }

    /**
     * Creates the adapter on first call and returns the same instance afterwards.
     */
    override fun getMainFragmentAdapter(): MainFragment.FragmentAdapter<*> {
        if (null == mainFragmentAdapter) {
            mainFragmentAdapter = MainVideoFragmentAdapter(this)
        }
        return mainFragmentAdapter!!
    }

    //region lifecycle
    override fun initListeners() {
        // The subscription is registered through addDisposable and observed with this fragment as
        // owner.
        addDisposable(RxBusHolder.getBus().observe(this, StateIndex::class.java)
            .subscribe { event -> onStateEvent(this, event) })
    }

    override fun initView(rootView: View) {
        super.initView(rootView)

        setOnItemViewClickedListener(OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            onItemClicked(this, itemViewHolder, item, rowViewHolder, row)
        })
        // Enables load-more on the grid and wires the load and key listeners. onDestroyView
        // removes the last two again.
        gridView?.apply {
            setCanLoadMore(true)
            setLoadMoreListener(loadMoreListener)
            setOnKeyInterceptListener(keyInterceptListener)
        }
        // Tells the host the adapter is ready, but only if the host has already requested the
        // adapter.
        mainFragmentAdapter?.let { adapter ->
            adapter.getHost()!!.onAdapterAttached(adapter)
        }
        rowsAdapter = rowsAdapter //设置数据，因为在此处创建好了布局
    }

    /**
     * The first ready row of any of the three list kinds supplies its RecyclerView pool and
     * presenter mapper; each later row is given those same objects. As a result, card views are
     * recycled across all rows instead of per row.
     */
    override fun onRowViewHolderReady(rowViewHolder: RowPresenter.ViewHolder?) {
        super.onRowViewHolderReady(rowViewHolder)

        if (rowViewHolder is ListRowHeaderContract.Presenter.ViewHolder) {
            val gridView = rowViewHolder.gridView

            if (recycledViewPool == null) {
                recycledViewPool = gridView.recycledViewPool
            } else {
                gridView.setRecycledViewPool(recycledViewPool)
            }

            val bridgeAdapter = rowViewHolder.bridgeAdapter
            if (presenters == null) {
                presenters = bridgeAdapter!!.presenterMapper
            } else {
                bridgeAdapter!!.presenterMapper = presenters
            }
        } else if (rowViewHolder is ListRowContract.Presenter.ViewHolder) {
            val gridView = rowViewHolder.gridView

            if (recycledViewPool == null) {
                recycledViewPool = gridView.recycledViewPool
            } else {
                gridView.setRecycledViewPool(recycledViewPool)
            }

            val bridgeAdapter = rowViewHolder.bridgeAdapter
            if (presenters == null) {
                presenters = bridgeAdapter!!.presenterMapper
            } else {
                bridgeAdapter!!.presenterMapper = presenters
            }
        } else if (rowViewHolder is CateRowContract.Presenter.ViewHolder) {
            val gridView = rowViewHolder.gridView

            if (recycledViewPool == null) {
                recycledViewPool = gridView.recycledViewPool
            } else {
                gridView.setRecycledViewPool(recycledViewPool)
            }

            val bridgeAdapter = rowViewHolder.bridgeAdapter
            if (presenters == null) {
                presenters = bridgeAdapter!!.presenterMapper
            } else {
                bridgeAdapter!!.presenterMapper = presenters
            }
        }
    }

    /**
     * Performs the same reset-and-load sequence as a StateIndex event with index 1, after the rows
     * are cleared.
     */
    override fun lazyLoad() {
        super.lazyLoad()

        rowsAdapter?.clear()
        markVisible()
        videoPresenter.apply {
            reset()
            loadBanner()
            loadVideos()
            loadRecomCates()
        }
    }

    override fun onFragmentAttached() {
        videoPresenter.attachView(this)
    }

    /**
     * Takes the first presenter in the selector. Given the registration order in initAdapter, that
     * is the banner row presenter, which is released here.
     */
    override fun onDestroy() {
        super.onDestroy()

        var presenter: Presenter? = null

        rowsAdapter?.let {
            val p = it.presenterSelector
            p?.presenters?.let { presenters ->
                presenter = presenters[0]
            }
        }

        if (presenter is VideoApicalRowContract.Presenter) {
            (presenter as VideoApicalRowContract.Presenter).release()
        }
    }

    /**
     * The key and load-more listeners are cleared before the base class tears down the view. The
     * board dialog is closed, and the loading flag is reset so the next view starts clean.
     */
    override fun onDestroyView() {
        gridView?.setOnKeyInterceptListener(null)
        gridView?.setLoadMoreListener(null)
        super.onDestroyView()

        dismissBoardDialog()
        loading = false
    }

    override fun onFragmentDetached() {
        videoPresenter.detachView()
    }

    /**
     * Page-end and page-start analytics are paired with onPause and onResume.
     */
    override fun onPause() {
        super.onPause()

        AnalyticsHelper.onPageEnd(MainVideoFragment::class.java)
    }

    override fun onResume() {
        super.onResume()

        AnalyticsHelper.onPageStart(MainVideoFragment::class.java)
    }

    /**
     * Tips show only while the first row is selected. When the last row is selected,
     * loadMoreIfNeeded is called only if the grid is not at its end state and the presenter's
     * isHasMore returns false.
     */
    override fun onRowSelected(parent: RecyclerView, viewHolder: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
        super.onRowSelected(parent, viewHolder, position, subposition)

        Logger2.debug(TAG, "isTipShowed:" + initialized)
        setTipVisible(position == 0)

        //[加载更多]监听
        rowsAdapter?.let {
            if (position == it.size() - 1) {
                val grid = gridView!!
                if (!grid.isLoadStateEnd /*加载更多到底*/
                    && !videoPresenter.isHasMore()) { //数据已到底
                    grid.loadMoreIfNeeded()
                }
            }
        }
    }

    // initListeners observes the bus, which answers only the fragments registered with it
    override fun isEventBusEnabled(): Boolean = true

    fun isLazyLoadEnabled(): Boolean {
        return true
    }
    //endregion

    class MainVideoFragmentAdapter(fragment: MainVideoFragment) : MainFragment.FragmentAdapter<MainVideoFragment>(fragment) {

        override fun canFocusHeaders(): Boolean {
            return fragment.isDataEmpty()
        }

        override val isScrolling: Boolean
            get() = fragment.isScrolling()

        override fun handleKeyDown(key: Int): Boolean {
            return fragment.shouldInterceptKey(key)
        }
    }
}
