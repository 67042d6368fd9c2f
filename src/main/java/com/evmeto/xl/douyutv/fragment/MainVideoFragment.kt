/*
 * Builds a home-screen page of recommended videos as a vertical list of rows: a banner and ad row,
 * a headed row of hot videos, plain video rows and a final all-loaded row. initData, or a
 * RefreshEvent, clears the rows and fires four presenter requests. Results come back through
 * responseAllRecomData for the first screen and through the responseRecVideoData* methods for
 * later pages. Selecting the last row, or the grid's load-more listener, asks the presenter for
 * the next page. Clicks are routed by item class to the player, a category result screen, an
 * installed app or a board dialog, and most clicks also log a dot.
 */
package com.evmeto.xl.douyutv.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.evmeto.tv.frame.bus.EventBus
import com.evmeto.tv.frame.log.TvLogger
import com.evmeto.xl.douyutv.activity.CateResultActivity
import com.evmeto.xl.douyutv.activity.VodPlayerActivity
import com.evmeto.xl.douyutv.bean.AdBean
import com.evmeto.xl.douyutv.bean.BannerBean
import com.evmeto.xl.douyutv.bean.BoardBean
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.bean.RecomCateBean
import com.evmeto.xl.douyutv.bean.VideoBean
import com.evmeto.xl.douyutv.constant.RecomAdType
import com.evmeto.xl.douyutv.constant.VideoType
import com.evmeto.xl.douyutv.contract.BannerRowContract
import com.evmeto.xl.douyutv.contract.CateCardContract
import com.evmeto.xl.douyutv.contract.GridRowContract
import com.evmeto.xl.douyutv.contract.ListRowContract
import com.evmeto.xl.douyutv.contract.ListRowHeaderContract
import com.evmeto.xl.douyutv.contract.LoadedAllRowContract
import com.evmeto.xl.douyutv.contract.LoadingRowContract
import com.evmeto.xl.douyutv.contract.VideoCardContract
import com.evmeto.xl.douyutv.dot.PointManager
import com.evmeto.xl.douyutv.event.RefreshEvent
import com.evmeto.xl.douyutv.fragment.base.WizardRowLazyFragment
import com.evmeto.xl.douyutv.model.MainBannerModel
import com.evmeto.xl.douyutv.model.MainRecomCateModel
import com.evmeto.xl.douyutv.model.VideoModel
import com.evmeto.xl.douyutv.presenter.MainVideoPresenter
import com.evmeto.xl.douyutv.utils.AppInstallUtils
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.douyutv.utils.ToastUtils2
import com.evmeto.xl.douyutv.widget.FocusAwareView
import com.evmeto.xl.leanback.widget.ArrayObjectAdapter
import com.evmeto.xl.leanback.widget.BaseGridView
import com.evmeto.xl.leanback.widget.ClassPresenterSelector
import com.evmeto.xl.leanback.widget.HeaderItem
import com.evmeto.xl.leanback.widget.OnItemViewClickedListener
import com.evmeto.xl.leanback.widget.OnLoadMoreListener
import com.evmeto.xl.leanback.widget.Presenter
import com.evmeto.xl.leanback.widget.Row
import com.evmeto.xl.leanback.widget.RowPresenter
import io.reactivex.functions.Consumer
import java.util.HashMap

class MainVideoFragment : WizardRowLazyFragment<MainVideoPresenter>(), MainFragment.MainFragmentAdapterProvider, MainFragment.MainFragmentRowsAdapterProvider {

    override fun newPresenter(): MainVideoPresenter {
        return videoPresenter
    }

    /**
     * Makes the loading toast appear at most once per view lifetime. Only showMsgLoading sets it
     * to true, and only onDestroyView resets it to false.
     */
    private var loadingToastShown: Boolean = false
    private var fragmentAdapter: MainVideoAdapter? = null
    private var rowsAdapter: MainVideoRowsAdapter? = null
    private var viewCache: HashMap<*, *>? = null



    fun setLoadingToastShown(`val`: Boolean) {
        this.loadingToastShown = `val`
    }

    fun isLoadingToastShown(): Boolean {
        return loadingToastShown
    }

    /**
     * Runs at construction, so rowAdapter exists before initData, bindUI or a refresh event adds
     * rows to it. It comes after the fields above and before the properties below, and
     * setupAdapter uses none of the later properties.
     */
    init {
        setupAdapter()
    }


    /**
     * Lazily creates one MainVideoAdapter and returns that same instance on every later call.
     * showHeader, bindUI and the key intercept reach the host only through this field, so they do
     * nothing until the host has called this method.
     */
    override fun getMainFragmentAdapter(): MainFragment.MainFragmentAdapter<*> {
        if (null == fragmentAdapter) {
            fragmentAdapter = MainVideoAdapter(this)
        }
        return fragmentAdapter!!
    }

    override fun getMainFragmentRowsAdapter(): MainFragment.MainFragmentRowsAdapter<*> {
        if (null == rowsAdapter) {
            rowsAdapter = MainVideoRowsAdapter(this)
        }
        return rowsAdapter!!
    }

    override val isDataReady: Boolean
        get() = super.isDataReady

    private val loadingRow = LoadingRowContract.Row()
    /**
     * A single card presenter is shared by the adapter of every video row, both headed and plain.
     */
    private val videoCardPresenter = VideoCardContract.Presenter()
    private val cateCardPresenter = CateCardContract.Presenter()
    private fun setupAdapter() {
        // Every row added to rowAdapter must be one of these five classes, because the selector
        // picks the row presenter by the row's class.
        val rowPresenterSelector = ClassPresenterSelector()
                .addClassPresenter(BannerRowContract.Row::class.java, BannerRowContract.Presenter()) //广告和banner行
                .addClassPresenter(ListRowHeaderContract.Row::class.java, ListRowHeaderContract.Presenter()) //标题行
                .addClassPresenter(ListRowContract.Row::class.java, ListRowContract.Presenter()) //视频行
                .addClassPresenter(GridRowContract.Row::class.java, GridRowContract.Presenter())
                .addClassPresenter(LoadedAllRowContract.Row::class.java, LoadedAllRowContract.Presenter()) // 全部加载完成
        rowAdapter = ArrayObjectAdapter(rowPresenterSelector)
    }

    /**
     * The first headed, plain or grid row holder to be set up gives its recycled view pool and
     * presenter mapper to the fragment. Every later holder of those kinds adopts them, so video
     * cards are recycled across rows. Banner and all-loaded row holders are left untouched.
     */
    override fun setupSharedViewPool(rowViewHolder: RowPresenter.ViewHolder?) {
        super.setupSharedViewPool(rowViewHolder)

        if (rowViewHolder is ListRowHeaderContract.Presenter.ViewHolder) {
            val videoRowViewHolder = rowViewHolder
            val gridView = videoRowViewHolder.gridView
            if (sharedPool == null) {
                sharedPool = gridView.recycledViewPool
            } else {
                gridView.recycledViewPool = sharedPool
            }

            val itemBridgeAdapter = videoRowViewHolder.bridgeAdapter
            if (presenterMapper == null) {
                presenterMapper = itemBridgeAdapter!!.presenterMapper
            } else {
                itemBridgeAdapter!!.presenterMapper = presenterMapper
            }
        } else if (rowViewHolder is ListRowContract.Presenter.ViewHolder) {
            val videoRowViewHolder = rowViewHolder
            val gridView = videoRowViewHolder.gridView
            if (sharedPool == null) {
                sharedPool = gridView.recycledViewPool
            } else {
                gridView.recycledViewPool = sharedPool
            }

            val itemBridgeAdapter = videoRowViewHolder.bridgeAdapter
            if (presenterMapper == null) {
                presenterMapper = itemBridgeAdapter!!.presenterMapper
            } else {
                itemBridgeAdapter!!.presenterMapper = presenterMapper
            }
        } else if (rowViewHolder is GridRowContract.Presenter.ViewHolder) {
            val videoRowViewHolder = rowViewHolder
            val gridView = videoRowViewHolder.gridView
            if (sharedPool == null) {
                sharedPool = gridView.recycledViewPool
            } else {
                gridView.recycledViewPool = sharedPool
            }

            val itemBridgeAdapter = videoRowViewHolder.bridgeAdapter
            if (presenterMapper == null) {
                presenterMapper = itemBridgeAdapter!!.presenterMapper
            } else {
                itemBridgeAdapter!!.presenterMapper = presenterMapper
            }
        }
    }

    /**
     * The host header stays visible only while row 0 is selected. Selecting the last row starts
     * the next page unless everything is loaded or a load is already running. For example, with a
     * banner row, a header row and two video rows, selecting index 3 triggers it.
     */
    override fun onRowSelected(parent: RecyclerView?, itemView: RecyclerView.ViewHolder?, selectedPosition: Int, selectedSubPosition: Int) {
        super.onRowSelected(parent, itemView, selectedPosition, selectedSubPosition)
        TvLogger.debug(TAG, "isTipShowed:" + isTipShowed)
        showHeader(selectedPosition == 0)
        if (rowAdapter != null && selectedPosition == rowAdapter!!.size() - 1) {
            if (!gridView!!.isAllLoaded && !getPresenter().isLoadingMore()) {
                gridView!!.loadMoreData()
            }
        }
    }

    /**
     * Does nothing before getMainFragmentAdapter has created fragmentAdapter.
     */
    override fun showHeader(show: Boolean) {
        if (null != fragmentAdapter) {
            fragmentAdapter!!.fragmentHost!!.showHeaderView(show)
        }
    }

    /**
     * Back is always consumed here, even when gridView is null. It hides the tip and jumps to the
     * first row instead of letting the host handle it. Other keys go to the base class.
     */
    override fun onKeyDown(keycode: Int): Boolean {
        var ret: Boolean
        when (keycode) {
            KeyEvent.KEYCODE_BACK -> {
                hideTip()
                if (gridView != null) {
                    gridView!!.scrollToPosition(0)
                }
                ret = true
            }
            else -> ret = super.onKeyDown(keycode)
        }
        return ret
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // PageTracker start and end are paired across onResume and onPause.
        PageTracker.onPageStart(MainVideoFragment::class.java)
    }

    override fun onPause() {
        super.onPause()
        PageTracker.onPageEnd(MainVideoFragment::class.java)
    }

    /**
     * Resetting the toast flag lets the next view show the loading toast again. The board dialog
     * is hidden here so it does not outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        dismissBoardDialog()

        loadingToastShown = false
        clearViewCache()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The dialog is hidden, not removed, so it stays in the child fragment manager under its tag
     * for showBoardDialog to find.
     */
    private fun dismissBoardDialog() {
        val oldFragment = childFragmentManager.findFragmentByTag(BoardDialogFragment.getDialogTag())
        if (oldFragment != null && oldFragment is BoardDialogFragment) {
            val boardDialogFragment = oldFragment
            if (boardDialogFragment.isShowing()) {
                boardDialogFragment.hide()
            }
        }
    }

    /**
     * Copies the ad's display fields into a BoardBean. A new dialog is created only when no
     * fragment holds the dialog tag; otherwise the existing BoardDialogFragment is shown again.
     */
    private fun showBoardDialog(bean: AdBean) {
        val boardBean = BoardBean()
        boardBean.title = bean.title
        boardBean.appName = bean.appName
        boardBean.appDesc = bean.appDesc
        boardBean.jump = bean.jump
        boardBean.pic = bean.pic

        var boardDialogFragment: BoardDialogFragment? = null
        val oldFragment = childFragmentManager.findFragmentByTag(BoardDialogFragment.getDialogTag())
        if (oldFragment == null) {
            boardDialogFragment = BoardDialogFragment.newInstance(boardBean)
            boardDialogFragment!!.show(activity!!, childFragmentManager, BoardDialogFragment.getDialogTag())
        } else {
            if (oldFragment is BoardDialogFragment) {
                boardDialogFragment = oldFragment
                boardDialogFragment.show(activity!!, childFragmentManager, BoardDialogFragment.getDialogTag())
            }
        }
    }

    /*视频推荐页面*/
    private val presenter = MainVideoPresenter()
    val videoPresenter: MainVideoPresenter
        get() = presenter

    /**
     * Wires clicks, load-more and key handling onto the grid, links the host to fragmentAdapter,
     * and finally binds the row adapter built in setupAdapter.
     */
    override fun bindUI(rootView: View) {
        super.bindUI(rootView)

        setOnItemViewClickedListener(object : OnItemViewClickedListener {

            override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
                // Ad clicks branch on type. VIDEO plays the jump id. APP ignores this app's own
                // package, launches the app if it is installed, or otherwise shows the board
                // dialog. The two early returns, for a null context and for the own package, also
                // skip the click dot below.
                if (null != item && item is AdBean) {
                    if (TextUtils.equals(item.type, RecomAdType.VIDEO.value)) {
                        if (activity != null && !TextUtils.isEmpty(item.jump)) {
                            VodPlayerActivity.launch(activity!! as Context, item.jump!!)
                        }
                    } else if (TextUtils.equals(item.type, RecomAdType.APP.value)) {
                        if (null == context) return
                        if (TextUtils.equals(context!!.packageName, item.appName)) {
                            //拦截自身
                            return
                        }
                        if (activity != null && !TextUtils.isEmpty(item.appName)) {
                            if (AppInstallUtils.isInstalled(activity!!, item.appName)) {
                                AppInstallUtils.launch(activity!!, item.appName)
                            } else {
                                showBoardDialog(item)
                            }
                        }
                    }


                    // The dot uses the raw literals "1" and "2", separate from the RecomAdType
                    // comparisons above. Any other non-empty type logs the dot with an empty
                    // param. For example, type "2" with appName x builds an ext string from type
                    // app_down, id x, pos 1.
                    val type = item.type
                    if (!TextUtils.isEmpty(type)) {
                        var param = ""
                        when (type) {
                            "1" -> param = PointManager.getExtString("type", "video", "id", item.jump, "pos", "1")
                            "2" -> param = PointManager.getExtString("type", "app_down", "id", item.appName, "pos", "1")
                        }
                        PointManager.getInstance().addDot("click_recom_top|page_home", param)
                    }
                }

                // Banner slides play by hashId; an empty hashId does nothing.
                if (null != item && item is BannerBean) {
                    if (activity != null && !TextUtils.isEmpty(item.hashId)) {
                        VodPlayerActivity.launch(activity!! as Context, item.hashId!!)
                    }
                }

                // Converts the recommended category into a LiveCate2Bean for the result screen.
                // cate2Name must be non-null here, because the `!!` throws otherwise.
                if (null != item && item is RecomCateBean) {
                    if (activity != null) {
                        val liveCate2Bean = LiveCate2Bean()
                        liveCate2Bean.cate1Id = item.cate1Id
                        liveCate2Bean.cate2Id = item.cate2Id
                        liveCate2Bean.cate2Name = item.cate2Name!!
                        CateResultActivity.startActivity(activity!! as Activity, liveCate2Bean, true)
                    }
                }

                // Plays the video and logs a click dot. Each of cid1, cid2 and pointId is replaced
                // by an empty string when it is null or empty.
                if (null != item && item is VideoBean) {
                    if (activity != null && !TextUtils.isEmpty(item.hashId)) {
                        VodPlayerActivity.launch(activity!! as Context, item.hashId!!)
                        val param = PointManager.getExtString("fid1", if (TextUtils.isEmpty(item.cid1)) "" else item.cid1, "fid2", if (TextUtils.isEmpty(item.cid2)) "" else item.cid2, "vid", if (TextUtils.isEmpty(item.pointId)) "" else item.pointId)
                        PointManager.getInstance().addDot("click_recom_video|page_home", param)
                    }
                }

            }
        })

        // Load-more must be enabled and given its listener before bindAdapter, so paging works for
        // the first bound rows.
        gridView?.setCanLoadMore(true)
        gridView?.setLoadMoreListener(loadMoreListener)

        gridView?.setOnKeyInterceptListener(keyInterceptListener)

        if (fragmentAdapter != null) {
            fragmentAdapter!!.fragmentHost!!.setFragmentHost(fragmentAdapter!!)
        }

        bindAdapter(rowAdapter)


    }

    /**
     * loadMore only forwards to the presenter. Whether the grid calls it again depends on the
     * notifyMoreLoaded and notifyAllLoaded calls made by the response methods.
     */
    private val loadMoreListener = object : OnLoadMoreListener {
        override fun loadMore() {
            getPresenter().loadMoreRecVideoData()
        }

        // Checks the flag, so repeated load-more attempts during one view lifetime show the toast
        // once.
        override fun showMsgLoading() {
            if (!isLoadingToastShown()) {
                ToastUtils2.show("加载数据中...")
                setLoadingToastShown(true)
            }
        }

        override fun showMsgAllLoaded() {}
    }

    /**
     * Only a D-pad-up press is intercepted, and only while row 0 is selected and focus is not on a
     * FocusAwareView. Focus is then handed upward to the host. The host's result is returned, so
     * the grid still handles the key if the host declines it.
     */
    private val keyInterceptListener = object : BaseGridView.OnKeyInterceptListener {
        override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
            var ret = false
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (selectedPosition == 0 && view != null
                        && view!!.findFocus() !is FocusAwareView) {
                    if (null != fragmentAdapter && null != fragmentAdapter!!.fragmentHost) {
                        ret = fragmentAdapter!!.fragmentHost!!.requestFocusInner(View.FOCUS_UP)
                    }
                }
            }
            return ret
        }
    }


    /**
     * The page dot is logged on every call. Rows are cleared and the four requests are fired only
     * when no data is ready, so cached rows are not reloaded.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        PointManager.getInstance().addDot("init_page_studio_v|page_studio_v", PointManager.getExtString())


        if (!isDataReady) {
            rowAdapter?.clear()
            showLoading()
            getPresenter().requestAdAndBannerData()
            getPresenter().requestRecomVideoData()
            getPresenter().requestRecomCateData()
            getPresenter().requestRecVideoData()
        }
    }


    //领取全部推荐内容
    fun responseAllRecomData(bean: MainBannerModel?, videoBean: VideoModel?, cateBean: MainRecomCateModel?) {
        // The empty state is shown only when all three models are null or empty. Otherwise the
        // banner row is added before the recommended rows, so it is row 0 when present. The grid
        // is then released from its loading state and made visible.
        if ((null == bean || bean.isVideoSlideNull) && (null == videoBean || videoBean.isNull) && (null == cateBean || cateBean.isNull)) {
            showEmpty()    //全部数据都为空,就提示没有数据
        } else {
            responseAdAndBannerData(bean) //1.展示广告和banner
            responseRecomVideoData(videoBean) //2.展示推荐视频
            gridView?.notifyMoreLoaded()
            gridView?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * When the slide data is not null, data, its ad and its slide must all be non-null, because
     * the `!!` throws otherwise. One row carries both the ad and the slides.
     */
    private fun responseAdAndBannerData(bean: MainBannerModel?) {
        if (null == bean || bean.isVideoSlideNull) {
            return
        }

        val recomAdBean = bean.data
        val rowAdapter = rowAdapter
        if (null != rowAdapter) {
            val adBannerRow = BannerRowContract.Row().withAd(recomAdBean!!.ad!!)
            rowAdapter.add(adBannerRow.withSlides(recomAdBean.slide!!))
        }
    }

    /**
     * Splits the parsed videos into at most three rows of COLUMN_NUM, with the header only on the
     * first row. For example, 7 videos give a header row of 3, a row of 3 and a row of 1. 10
     * videos give 3, 3 and 3, and the tenth is not shown.
     */
    private fun responseRecomVideoData(videoBean: VideoModel?) {
        if (null == videoBean || videoBean.isNull
                || null == videoBean.data || null == videoBean.data!!.list
                || videoBean.data!!.list!!.size <= 0) {
            return
        }

        val validVideoList = VideoType.parseVideos(videoBean)
        if (null == validVideoList || validVideoList.size <= 0) {
            return
        }

        val size = validVideoList.size
        TvLogger.info(TAG, "videos.size():$size")
        if (size < COLUMN_NUM) {
            rowAdapter?.add(createVideoHeaderRow(HEADER_NAME, validVideoList))
        } else if (size < COLUMN_NUM * 2) {
            rowAdapter?.add(createVideoHeaderRow(HEADER_NAME, validVideoList.subList(0, COLUMN_NUM)))
            rowAdapter?.add(createVideoRow(validVideoList.subList(COLUMN_NUM, size)))
        } else if (size < COLUMN_NUM * 3) {
            rowAdapter?.add(createVideoHeaderRow(HEADER_NAME, validVideoList.subList(0, COLUMN_NUM)))
            rowAdapter?.add(createVideoRow(validVideoList.subList(COLUMN_NUM, COLUMN_NUM * 2)))
            rowAdapter?.add(createVideoRow(validVideoList.subList(COLUMN_NUM * 2, size)))
        } else {
            rowAdapter?.add(createVideoHeaderRow(HEADER_NAME, validVideoList.subList(0, COLUMN_NUM)))
            rowAdapter?.add(createVideoRow(validVideoList.subList(COLUMN_NUM, COLUMN_NUM * 2)))
            rowAdapter?.add(createVideoRow(validVideoList.subList(COLUMN_NUM * 2, COLUMN_NUM * 3)))
        }

    }

    //分页请求
    fun responseRecVideoData(list: List<VideoBean>?) {
        if (null != list) {
            handleRecVideoDataRow(list)
        }
        if (null != gridView) {
            gridView!!.notifyMoreLoaded()
        }
    }

    /**
     * The last page is appended first. Then allLoadedRow is removed if present and added again, so
     * exactly one copy sits at the end.
     */
    fun responseRecVideoDataAll(videos: List<VideoBean>?) {
        if (null != videos) {
            handleRecVideoDataRow(videos)
        }

        if (null != rowAdapter) {
            val loadedPosition = rowAdapter!!.indexOf(allLoadedRow)
            if (loadedPosition >= 0) {
                rowAdapter!!.remove(allLoadedRow)
            }
            rowAdapter!!.add(allLoadedRow)
        }

        if (null != gridView) {
            loadMoreListener.showMsgAllLoaded()
        }

        if (null != gridView) {
            gridView!!.notifyAllLoaded()
        }
    }

    /**
     * Marks the grid fully loaded without appending allLoadedRow.
     */
    fun responseRecVideoDataEmpty() {
        if (null != gridView) {
            gridView!!.notifyAllLoaded()

        }
    }

    /**
     * Calls notifyMoreLoaded, as a successful page does, not notifyAllLoaded, so the grid is not
     * marked as fully loaded after an error.
     */
    fun responseRecVideoDataError(t: Throwable) {
        ToastUtils2.show("数据加载出现异常~")
        if (null != gridView) {
            gridView!!.notifyMoreLoaded()
        }
    }

    /**
     * Paged rows have no header, and the boundaries use <= unlike responseRecomVideoData. With
     * COLUMN_NUM 3, 3 videos give one row, 6 give 3+3, 8 give 3+3+2, and 9 or more give 3+3+3.
     * Anything past nine is dropped, and an empty list adds nothing.
     */
    private fun handleRecVideoDataRow(videos: List<VideoBean>) {
        val size = videos.size
        TvLogger.debug(TAG, "videos.size():$size")

        if (size > 0) {
            if (size <= COLUMN_NUM) {
                rowAdapter?.add(createVideoRow(videos))
            } else if (size <= COLUMN_NUM * 2) {
                rowAdapter?.add(createVideoRow(videos.subList(0, COLUMN_NUM)))
                rowAdapter?.add(createVideoRow(videos.subList(COLUMN_NUM, size)))
            } else if (size < COLUMN_NUM * 3) {
                rowAdapter?.add(createVideoRow(videos.subList(0, COLUMN_NUM)))
                rowAdapter?.add(createVideoRow(videos.subList(COLUMN_NUM, COLUMN_NUM * 2)))
                rowAdapter?.add(createVideoRow(videos.subList(COLUMN_NUM * 2, size)))
            } else {
                rowAdapter?.add(createVideoRow(videos.subList(0, COLUMN_NUM)))
                rowAdapter?.add(createVideoRow(videos.subList(COLUMN_NUM, COLUMN_NUM * 2)))
                rowAdapter?.add(createVideoRow(videos.subList(COLUMN_NUM * 2, COLUMN_NUM * 3)))
            }
        }

    }

    /**
     * A HeaderItem is attached only when the header text is non-empty; otherwise the row is built
     * without one.
     */
    private fun createVideoHeaderRow(header: String, videos: List<VideoBean>): ListRowHeaderContract.Row {
        val objectAdapterHeaderRow = ArrayObjectAdapter(videoCardPresenter)
        objectAdapterHeaderRow.addAll(0, videos)
        return if (!TextUtils.isEmpty(header)) {
            val headerItem = HeaderItem(header)
            ListRowHeaderContract.Row(headerItem, objectAdapterHeaderRow)
        } else {
            ListRowHeaderContract.Row(objectAdapterHeaderRow)
        }
    }

    private fun createVideoRow(videos: List<VideoBean>): ListRowContract.Row {
        val objectAdapterVideoRow = ArrayObjectAdapter(videoCardPresenter)
        objectAdapterVideoRow.addAll(0, videos)
        return ListRowContract.Row(objectAdapterVideoRow)
    }

    /**
     * A single instance, so indexOf and remove in responseRecVideoDataAll find the row added
     * earlier.
     */
    private val allLoadedRow = LoadedAllRowContract.Row()

    /**
     * Type 1 clears the rows and reloads at once. Type 2 hides the tip, scrolls to the top and
     * reloads 300 ms later through mHandler. Other types are ignored. Unlike initData, neither
     * path checks isDataReady, and clearing first makes the responses append to an empty list.
     */
    override fun bindEvent() {
        EventBus.getInstance().register(this, RefreshEvent::class.java).subscribe(Consumer<RefreshEvent> { event ->
            when (event.type) {

                // 刷新
                1 -> {
                    showLoading()
                    rowAdapter?.clear()
                    if (getPresenter() != null) {
                        getPresenter().requestAdAndBannerData()
                        getPresenter().requestRecomVideoData()
                        getPresenter().requestRecomCateData()
                        getPresenter().requestRecVideoData()
                    }
                }
                // 回到顶部后刷新
                2 -> {
                    hideTip()
                    if (gridView != null) {
                        gridView!!.scrollToPosition(0)
                    }
                    mHandler.postDelayed(Runnable {
                        showLoading()
                        rowAdapter?.clear()
                        if (getPresenter() != null) {
                            getPresenter().requestAdAndBannerData()
                            getPresenter().requestRecomVideoData()
                            getPresenter().requestRecomCateData()
                            getPresenter().requestRecVideoData()
                        }
                    }, 300L)
                }
                else -> {
                }
            }
        })
    }

    override fun useEventBus(): Boolean {
        return true
    }

    companion object {

        private var TAG = "MainVideoFragment"

        /**
         * Cards per row. Both split methods cap one response at three rows, which is nine videos.
         */
        private val COLUMN_NUM = 3
        private val HEADER_NAME = "热播视频"

        /**
         * Stores the index, name and id in the arguments bundle under the keys cateIndex, cateName
         * and cateId. Any reader must use these same keys.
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

    }

    /**
     * Does nothing when viewCache is null.
     */
    override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }


    /**
     * Exposes the fragment's data readiness, scrolling state and key handling to the host, so keys
     * the host forwards reach onKeyDown above.
     */
    class MainVideoAdapter(fragment: MainVideoFragment) : MainFragment.MainFragmentAdapter<MainVideoFragment>(fragment) {

        override val isDataReady: Boolean
            get() = fragment.isDataReady

        override val isScrolling: Boolean
            get() = fragment.isScrolling()

        override fun onKeyDown(keyCode: Int): Boolean {
            return fragment.onKeyDown(keyCode)
        }

    }

    /**
     * Carries only the fragment reference to the host and adds no behaviour of its own.
     */
    class MainVideoRowsAdapter(fragment: MainVideoFragment) : MainFragment.MainFragmentRowsAdapter<MainVideoFragment>(fragment)

}
