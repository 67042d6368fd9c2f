/*
 * Builds the home recommendation screen of a TV app as a vertical list of rows, and opens the
 * right player or category screen when a card is clicked. A load starts from lazyLoad or a bus
 * event, which clears the rows and asks MainRecommendPresenter for banner, hot category,
 * recommended room and category data. The presenter answers through updateContent, which appends
 * the rows in a fixed order and ends with a marker row. The loaded flag is true only while a load
 * is in flight, so repeat reload requests are dropped until updateContent runs. shouldRefresh and
 * needRefreshHistory are set by clicks and read once in onResume.
 */
package com.evmeto.xl.douyutv.componet.main.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.xl.douyutv.base.WizardRowLazyFragment
import com.evmeto.xl.douyutv.bean.HotCateModel
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.bean.MainBannerModel
import com.evmeto.xl.douyutv.bean.MainHistoryModel
import com.evmeto.xl.douyutv.bean.RecoLiveRoomModel
import com.evmeto.xl.douyutv.bean.RecommendCateDataModel
import com.evmeto.xl.douyutv.bean.SlideBean
import com.evmeto.xl.douyutv.componet.cate.CateResultActivity
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity
import com.evmeto.xl.douyutv.constant.RecomCardType
import com.evmeto.xl.douyutv.contract.FaceRowContract
import com.evmeto.xl.douyutv.contract.ListRowContract
import com.evmeto.xl.douyutv.contract.ListRowHeaderContract
import com.evmeto.xl.douyutv.contract.LiveApicalRowContract
import com.evmeto.xl.douyutv.contract.LiveCardContract
import com.evmeto.xl.douyutv.contract.LoadedAllRowContract
import com.evmeto.xl.douyutv.contract.RecommendCateCardContract
import com.evmeto.xl.douyutv.contract.RecommendCateRowContract
import com.evmeto.xl.douyutv.contract.RecommendFaceContract
import com.evmeto.xl.douyutv.contract.RecommendLiveContract
import com.evmeto.xl.douyutv.contract.RecommendLiveRowContract
import com.evmeto.xl.douyutv.presenter.MainRecommendPresenter
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.widget.LiveHistoryRowView
import com.evmeto.xl.douyutv.widget.history.presenter.HistoryEmptyPresenter
import com.evmeto.xl.douyutv.widget.history.presenter.HistoryEntryPresenter
import com.evmeto.xl.douyutv.widget.history.presenter.HistoryLivePresenter
import com.evmeto.xl.douyutv.widget.history.presenter.HistoryVideoPresenter
import com.evmeto.xl.douyutv.extension.showToast
import com.orhanobut.logger.Logger
import app.bus.RxBusHolder
import common.base.event.main.home.BackToTopEvent
import common.base.event.main.home.HistoryFocusEvent
import app.state.StateIndex
import common.base.event.main.home.RefreshHistoryEvent

class MainRecommendFragment : WizardRowLazyFragment<MainRecommendPresenter>(), MainFragment.MainFragmentAdapterProvider {

    companion object {
        private const val TAG = "MainRecommendFragment"

        /**
         * Returns a fragment whose arguments are an empty Bundle, so later code can attach
         * arguments without a null check.
         */
        fun newInstance(): MainRecommendFragment {
            val bundle = Bundle()
            return MainRecommendFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * One shared end-of-list row, kept as a field so addEmptyRow can find it with indexOf and
     * remove it before adding it again.
     */
    private val emptyRow = LoadedAllRowContract.Row()
    private val liveCardPresenter = LiveCardContract.Presenter()
    private val cateCardPresenter = RecommendCateCardContract.Presenter()
    private val facePresenter = RecommendFaceContract.Presenter()
    private val livePresenter = RecommendLiveContract.Presenter()

    /**
     * Held as a field, not created inline, because its rowView is read later to reach the header
     * history view for focus and teardown.
     */
    private var apicalPresenter = LiveApicalRowContract.Presenter()
    private var mainAdapter: MainAdapter? = null

    override fun isEventBusEnabled(): Boolean = true

    private val presenter = MainRecommendPresenter()

    /**
     * True from the start of a load until updateContent receives the result; reloadData and the
     * tab-1 event skip reloading while it is true.
     */
    private var loaded = false

    /**
     * Index of the last selected row, reused by onResume to decide whether the header should show.
     */
    private var rowPosition = 0

    private val liveBeans = ArrayList<LiveBean>()

    /**
     * Set by every item click; onResume consumes it once to restore header visibility after
     * returning from another screen.
     */
    private var shouldRefresh = false

    /**
     * Cleared by clicks on history items so the next onResume does not post a history refresh;
     * onResume sets it back to true each time.
     */
    private var needRefreshHistory = true

    /**
     * Property initializers and init blocks run in declaration order, so apicalPresenter must stay
     * declared above this block or setupPresenters would register a null presenter.
     */
    init {
        setupPresenters()
    }

    /**
     * Does nothing until getMainFragmentAdapter has created mainAdapter; after that the host must
     * be set, or the !! throws.
     */
    protected fun setHeaderVisible(headerVisible: Boolean) {
        mainAdapter?.let {
            it.getHost()!!.onHeaderVisibility(headerVisible)
        }
    }

    /**
     * Maps each row class to its presenter, so any row added to the adapter is drawn by the
     * matching presenter; a row of an unregistered class would have no presenter.
     */
    private fun setupPresenters() {
        val presenters = ClassPresenterSelector()
                .addClassPresenter(LiveApicalRowContract.Row::class.java, apicalPresenter)
                .addClassPresenter(ListRowHeaderContract.Row::class.java, ListRowHeaderContract.Presenter())
                .addClassPresenter(ListRowContract.Row::class.java, ListRowContract.Presenter())
                .addClassPresenter(RecommendCateRowContract.Row::class.java, RecommendCateRowContract.Presenter())
                .addClassPresenter(RecommendLiveRowContract.Row::class.java, RecommendLiveRowContract.Presenter())
                .addClassPresenter(FaceRowContract.Row::class.java, FaceRowContract.Presenter())
                .addClassPresenter(LoadedAllRowContract.Row::class.java, LoadedAllRowContract.Presenter())

        val listRowAdapter = ArrayObjectAdapter(presenters)
        setAdapter(listRowAdapter)
    }

    /**
     * Adds the header row only when the banner has live slides; the same row also carries the
     * history model, so with no slides the history is not shown either.
     */
    private fun addBannerRow(history: MainHistoryModel?, mainBannerModel: MainBannerModel?) {
        if (mainBannerModel != null && !mainBannerModel.isLiveSlideNull) {
            rowsAdapter?.let {
                val headerRow = LiveApicalRowContract.Row()
                headerRow.setHistoryModel(history)
                headerRow.setSlides(mainBannerModel.live!!.slide!!)
                it.add(headerRow)
            }
        }
    }

    /**
     * Caps the row at five categories; with eight entries only the first five are added, and with
     * three all three are added.
     */
    private fun addHotCateRow(mainHotCateModel: HotCateModel?) {
        if (mainHotCateModel?.list != null && !mainHotCateModel.list!!.isEmpty()) {
            val recoLiveCateAdapter = ArrayObjectAdapter(cateCardPresenter)
            if (mainHotCateModel.list!!.size > 5) {
                recoLiveCateAdapter.addAll(0, mainHotCateModel.list!!.subList(0, 5))
            } else {
                recoLiveCateAdapter.addAll(0, mainHotCateModel.list)
            }

            val row = com.evmeto.xl.douyutv.contract.RecommendCateRowContract.Row(recoLiveCateAdapter)
            rowsAdapter?.add(row)
        }
    }

    /**
     * Rooms pass through RecomCardType.filterRecoRooms first; if the filter returns null or empty,
     * no row is added even though the input list had items.
     */
    private fun addLiveRecommendRow(mainRecommendList: List<RecoLiveRoomModel>?) {
        if (mainRecommendList != null && !mainRecommendList.isEmpty()) {
            RecomCardType.filterRecoRooms(mainRecommendList)?.apply {
                if (this.isNotEmpty()) {
                    val liveRowAdapter = ArrayObjectAdapter(livePresenter)
                    liveRowAdapter.addAll(0, this)
                    val liveRow = RecommendLiveRowContract.Row(liveRowAdapter)
                    liveRow.title = "直播推荐"
                    rowsAdapter?.add(liveRow)
                }
            }
        }
    }

    /**
     * Builds a face-style row from the filtered rooms of one category, using the face card
     * presenter instead of the regular live card presenter.
     */
    private fun addFaceRow(listEntity: RecommendCateDataModel.ListEntity?) {
        listEntity ?: return
        RecomCardType.filterCateRooms(listEntity)?.apply {
            if (this.isNotEmpty()) {
                val livePresenter = ArrayObjectAdapter(facePresenter)
                if (this.size > 5) {
                    livePresenter.addAll(0, this.subList(0, 4))
                } else {
                    livePresenter.addAll(0, this)
                }

                // When the category allows more, a marker LiveBean copies the first room's
                // category id and name and is flagged as face, so the click handler routes it to
                // the beauty page rather than category results.
                if (listEntity.show_more == 1) {
                    val moreLiveBean = LiveBean()
                    moreLiveBean.isMore = true
                    moreLiveBean.cid2 = this[0].cid2
                    moreLiveBean.cate2_name = this[0].cate2_name
                    moreLiveBean.isFace = true
                    livePresenter.add(moreLiveBean)
                }
                val liveRow = FaceRowContract.Row(livePresenter)
                rowsAdapter?.add(liveRow)
            }
        }
    }

    /**
     * Builds a regular live row titled with the category name; unlike the hot category row it adds
     * every filtered room without a cap.
     */
    private fun addLiveCateRow(listEntity: RecommendCateDataModel.ListEntity?) {
        listEntity ?: return
        RecomCardType.filterCateRooms(listEntity)?.apply {
            if (this.isNotEmpty()) {
                val liveRowAdapter = ArrayObjectAdapter(livePresenter)
                liveRowAdapter.addAll(0, this)
                // The extra "more" card has no room id; its isMore flag lets the click handler
                // open category results for the copied cid2 instead of a player.
                if (listEntity.show_more == 1) {
                    val liveBean = LiveBean()
                    liveBean.isMore = true
                    liveBean.cate2_name = this[0].cate2_name
                    liveBean.cid2 = this[0].cid2
                    liveRowAdapter.add(liveBean)
                }
                val liveRow = com.evmeto.xl.douyutv.contract.RecommendLiveRowContract.Row(liveRowAdapter)
                liveRow.title = "${listEntity.cate2_name}"
                rowsAdapter?.add(liveRow)
            }
        }
    }


    /**
     * Subscriptions are added through addDisposable with this fragment passed to observe, so they
     * are bound to this fragment rather than left running.
     */
    override fun initListeners() {
        addDisposable(RxBusHolder.getBus().observe(this, BackToTopEvent::class.java).subscribe {
            hideTips()
            gridView?.scrollToPosition(0)
        })

        // The cast assumes the header row view is a LiveHistoryRowView; the check only guards
        // against the row not yet being bound.
        addDisposable(RxBusHolder.getBus().observe(this, HistoryFocusEvent::class.java).subscribe {
            if (apicalPresenter.rowView != null) {
                (apicalPresenter.rowView as LiveHistoryRowView).requestFocusOnEntry()
            }
        })

        // Index 1 starts a fresh load unless one is already in flight; index 2 scrolls to the top
        // first and reloads after a 300 ms delay.
        addDisposable(RxBusHolder.getBus().observe(this, StateIndex::class.java).subscribe {
            when (it.index) {
                1 -> {
                    if (!this.loaded) {
                        rowsAdapter?.clear()
                        liveBeans.clear()
                        markVisible()
                        loaded = true
                        presenter.reset()
                        presenter.loadBanner()
                        presenter.loadHotCate()
                        presenter.loadRecommendList()
                        presenter.loadCateData()
                    }
                }
                2 -> {
                    hideTips()
                    gridView?.scrollToPosition(0)
                    handler.postDelayed({
                        reloadData()
                    }, 300)
                }
            }
        })
    }

    /**
     * Same sequence as the tab-1 branch: clear rows, mark as loading, reset the presenter, then
     * fire the four requests whose results come back through updateContent.
     */
    private fun reloadData() {
        if (!this.loaded) {
            rowsAdapter?.clear()
            liveBeans.clear()
            markVisible()
            loaded = true
            presenter.reset()
            presenter.loadBanner()
            presenter.loadHotCate()
            presenter.loadRecommendList()
            presenter.loadCateData()
        }
    }

    /**
     * Back is always consumed here: it hides tips and scrolls to the first row instead of leaving
     * the screen; other keys fall through to the base class.
     */
    override fun shouldInterceptKey(keyCode: Int): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                hideTips()
                gridView?.scrollToPosition(0)
                return true
            }
            else -> super.shouldInterceptKey(keyCode)
        }
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        // Each check below is a separate if, so the item's runtime type picks the action; a null
        // item or a detached activity ends the click early.
        setOnItemViewClickedListener(OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            item ?: return@OnItemViewClickedListener
            activity ?: return@OnItemViewClickedListener

            val parent = parentFragment
            setNeedRefresh(true)

            // History placeholder or entry cards switch the parent MainFragment to page 0 and
            // header position 0; the cast assumes this fragment is hosted inside MainFragment.
            if (item is HistoryEmptyPresenter.Row || item is HistoryEntryPresenter.Row) {
                val mainFragment = parent as MainFragment
                mainFragment.selectPage(0, false)
                mainFragment.selectHeaderGridPosition(0)
                needRefreshHistory = false
            }

            if (item is HistoryLivePresenter.Row) {
                val liveBean = item.liveBean
                // A missing bean or empty room id shows the error toast instead of starting the
                // player; needRefreshHistory is cleared only when a player actually starts.
                if (liveBean != null && !TextUtils.isEmpty(liveBean.room_id)) {
                    RtmpPlayerActivity.start(requireActivity(), liveBean.room_id!!)
                    needRefreshHistory = false
                } else {
                    showToast("网络错误")
                }
            }

            if (item is HistoryVideoPresenter.Row) {
                val videoBean = item.videoBean
                if (videoBean != null && !TextUtils.isEmpty(videoBean.hashId)) {
                    VodPlayerActivity.launch(requireActivity(), videoBean.hashId!!)
                    needRefreshHistory = false
                } else {
                    showToast("网络错误")
                }
            }

            if (item is SlideBean) {
                val roomBean = item.room
                if (roomBean != null && !TextUtils.isEmpty(roomBean.roomId)) {
                    RtmpPlayerActivity.start(requireActivity(), roomBean.roomId!!)
                } else {
                    showToast("网络错误")
                }
            }

            // Category ids are turned into strings through templates, so a null id becomes the
            // text "null" in the LiveCate2Bean.
            if (item is HotCateModel.ListEntity) {
                val cate2Bean = LiveCate2Bean()
                cate2Bean.cate1Id = "${item.cate1_id}"
                cate2Bean.cate2Id = "${item.cate2_id}"
                cate2Bean.cate2Name = "${item.cate2_name}"
                CateResultActivity.startLive(requireActivity(), cate2Bean)
            }

            if (item is LiveBean) {
                if (item.isMore) {
                    // A face "more" card asks the parent for the beauty page index; -1 means there
                    // is none, and then the click does nothing.
                    if (item.isFace) {
                        val focusBeautyPage = (this@MainRecommendFragment.parentFragment as MainFragment).focusBeautyPage()
                        if (focusBeautyPage != -1) {
                            gridView?.scrollToPosition(0)
                            (this@MainRecommendFragment.parentFragment as MainFragment).selectPage(focusBeautyPage, true)
                            showTips()
                        }
                    } else {
                        // The non-face "more" card only carries cid2, so the same value fills both
                        // cate1Id and cate2Id.
                        val cate2Bean = LiveCate2Bean()
                        cate2Bean.cate1Id = "${item.cid2}"
                        cate2Bean.cate2Id = "${item.cid2}"
                        cate2Bean.cate2Name = "${item.cate2_name}"
                        CateResultActivity.startLive(requireActivity(), cate2Bean)
                    }
                } else if (!TextUtils.isEmpty(item.room_id)) {
                    RtmpPlayerActivity.start(requireActivity(), item.room_id!!)
                } else {
                    showToast("网络错误")
                }

            }
        })

        // All rows arrive in one updateContent call, so paging is turned off and the grid is told
        // there is no more data from the start.
        gridView?.setCanLoadMore(false)
        gridView!!.markNoMoreData()

        // Tells the host the adapter is ready once the view exists; before getMainFragmentAdapter
        // has run, mainAdapter is null and this step is skipped.
        mainAdapter?.let {
            it.getHost()!!.onAdapterAttached(it)
        }
        rowsAdapter = rowsAdapter
    }

    /**
     * Unlike reloadData, this always restarts the load and ignores the loaded flag.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        rowsAdapter?.clear()
        liveBeans.clear()
        markVisible()
        loaded = true
        presenter.reset()
        presenter.loadBanner()
        presenter.loadHotCate()
        presenter.loadRecommendList()
        presenter.loadCateData()
    }

    /**
     * The presenter delivers results through updateContent, so it must be attached before any load
     * call and is detached in onFragmentDetached.
     */
    override fun onFragmentAttached() {
        presenter.attachView(this)
    }

    /**
     * Nested row grids share one RecycledViewPool and one presenter mapper: the first holder of a
     * listed type supplies them, and every later holder adopts them so card views can be reused
     * across rows. Each branch returns after handling its type; other holders are left untouched.
     */
    override fun onRowViewHolderReady(holder: RowPresenter.ViewHolder?) {
        super.onRowViewHolderReady(holder)

        if (holder is ListRowHeaderContract.Presenter.ViewHolder) {
            val gridView = holder.gridView

            recycledViewPool?.apply {
                gridView.setRecycledViewPool(this)
            } ?: run {
                recycledViewPool = gridView.recycledViewPool
            }

            // The !! assumes these holders always have a bridge adapter once they reach this
            // callback.
            val bridgeAdapter: ItemBridgeAdapter = holder.bridgeAdapter!!
            presenters?.apply {
                bridgeAdapter.setPresenterMapper(this)
            } ?: run {
                presenters = bridgeAdapter.presenterMapper
            }
            return
        }

        if (holder is ListRowContract.Presenter.ViewHolder) {
            val gridView = holder.gridView

            recycledViewPool?.apply {
                gridView.setRecycledViewPool(this)
            } ?: run {
                recycledViewPool = gridView.recycledViewPool
            }

            val bridgeAdapter: ItemBridgeAdapter = holder.bridgeAdapter!!
            presenters?.apply {
                bridgeAdapter.setPresenterMapper(this)
            } ?: run {
                presenters = bridgeAdapter.presenterMapper
            }
            return
        }

        if (holder is RecommendCateRowContract.Presenter.ViewHolder) {
            val gridView = holder.gridView

            recycledViewPool?.apply {
                gridView.setRecycledViewPool(this)
            } ?: run {
                recycledViewPool = gridView.recycledViewPool
            }

            val bridgeAdapter: ItemBridgeAdapter = holder.bridgeAdapter!!
            presenters?.apply {
                bridgeAdapter.setPresenterMapper(this)
            } ?: run {
                presenters = bridgeAdapter.presenterMapper
            }
            return
        }

        if (holder is FaceRowContract.Presenter.ViewHolder) {
            val gridView = holder.gridView

            recycledViewPool?.apply {
                gridView.setRecycledViewPool(this)
            } ?: run {
                recycledViewPool = gridView.recycledViewPool
            }

            val bridgeAdapter: ItemBridgeAdapter = holder.bridgeAdapter!!
            presenters?.apply {
                bridgeAdapter.setPresenterMapper(this)
            } ?: run {
                presenters = bridgeAdapter.presenterMapper
            }
            return
        }

        if (holder is RecommendLiveRowContract.Presenter.ViewHolder) {
            val gridView = holder.gridView

            recycledViewPool?.apply {
                gridView.setRecycledViewPool(this)
            } ?: run {
                recycledViewPool = gridView.recycledViewPool
            }

            val bridgeAdapter: ItemBridgeAdapter = holder.bridgeAdapter!!
            presenters?.apply {
                bridgeAdapter.setPresenterMapper(this)
            } ?: run {
                presenters = bridgeAdapter.presenterMapper
            }
            return
        }
    }

    override fun onFragmentDetached() {
        presenter.detachView()
    }

    /**
     * Stops the slider's auto scroll and disposes the history in the header row so they do not
     * outlive the view, then clears the bridge adapter listener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (apicalPresenter.rowView != null) {
            (apicalPresenter.rowView as LiveHistoryRowView).sliderView.stopAutoScroll()
            (apicalPresenter.rowView as LiveHistoryRowView).disposeHistory()
        }
        getBridgeAdapter().setAdapterListener(null)
    }

    /**
     * Pairs with the onPageStart call in onResume so analytics time this page between resume and
     * pause.
     */
    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPageEnd(MainRecommendFragment::class.java)
    }

    /**
     * When a click set shouldRefresh, the header is shown again only if the last selected row is
     * the first one or none was selected.
     */
    override fun onResume() {
        super.onResume()
        if (this.shouldRefresh) {
            this.shouldRefresh = false
            this.setHeaderVisible(this.rowPosition <= 0)
        }

        Logger.t(TAG).d("onResume")
        Logger.t(TAG).d("onResume needRefreshHistory: $needRefreshHistory")

        // Posts a history refresh on every resume except the first one after a history-item click,
        // because that click cleared the flag.
        if (needRefreshHistory) {
            RxBusHolder.getBus().post(RefreshHistoryEvent())
        }
        needRefreshHistory = true

        AnalyticsHelper.onPageStart(MainRecommendFragment::class.java)
    }

    /**
     * Records the row and shows the header only while the first row is selected; at position 3 the
     * header hides.
     */
    override fun onRowSelected(parent: RecyclerView, selected: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
        super.onRowSelected(parent, selected, position, subposition)
        rowPosition = position
        setHeaderVisible(position == 0)
    }

    /**
     * Only a null entity adds the marker: any existing copy is removed first so the single marker
     * row always ends up last, and the grid is marked as having no more data.
     */
    fun addEmptyRow(entity: RecoLiveRoomModel?) {
        clearVisible()
        if (entity == null) {
            rowsAdapter?.apply {
                if (this.indexOf(emptyRow) >= 0) {
                    this.remove(emptyRow)
                }

                this.add(emptyRow)
            }
            gridView?.markNoMoreData()
        }
    }

    fun setNeedRefresh(needRefresh: Boolean) {
        this.shouldRefresh = needRefresh
    }

    override fun onStop() {
        super.onStop()
        Logger.t(TAG).d("onStop")
        Logger.t(TAG).d("onStop needRefreshHistory: $needRefreshHistory")
    }

    /**
     * Clearing loaded first lets the next reload event start a new load, even when this call
     * returns early.
     */
    fun updateContent(history: MainHistoryModel?, mainBannerModel: MainBannerModel?, mainHotCateModel: HotCateModel?, mainRecommendList: List<RecoLiveRoomModel>?, mainCateList: RecommendCateDataModel?) {
        loaded = false

        // Returns early only when the banner has no slides, there are no recommended rooms, and
        // the category data is null or holds an empty list; a category model whose list is null
        // still falls through and builds rows.
        if ((mainBannerModel?.slide == null || mainBannerModel.isLiveSlideNull) && (mainRecommendList == null || mainRecommendList.isEmpty())) {
            if (mainCateList == null) {
                markPaused()
                return
            }
            if (mainCateList.list != null && mainCateList.list!!.isEmpty()) {
                markPaused()
                return
            }
        }
        // Rows are appended in this order: banner, hot categories, recommended live rooms, one row
        // per category, then the end marker.
        addBannerRow(history, mainBannerModel)
        addHotCateRow(mainHotCateModel)
        addLiveRecommendRow(mainRecommendList)
        mainCateList?.list?.apply {
            if (this.isNotEmpty()) {
                for (listEntity in this) {
                    // Categories whose name contains the fixed face keyword get a face row, all
                    // others a regular live row; the !! throws if a category has no name.
                    if (listEntity.cate2_name!!.contains("颜值")) {
                        addFaceRow(listEntity)
                    } else {
                        addLiveCateRow(listEntity)
                    }
                }
            }
        }
        addEmptyRow(null)
        gridView?.visibility = View.VISIBLE
    }

    /**
     * Creates the adapter once and returns the same instance after that, so setHeaderVisible and
     * initView reach the same host.
     */
    override fun getMainFragmentAdapter(): MainFragment.FragmentAdapter<*> {
        if (mainAdapter == null) {
            mainAdapter = MainAdapter(this)
        }
        return mainAdapter!!
    }

    /**
     * Passes MainFragment's questions to this fragment: headers may take focus only when there is
     * no data, and key presses go through shouldInterceptKey.
     */
    class MainAdapter(fragment: MainRecommendFragment) : MainFragment.FragmentAdapter<MainRecommendFragment>(fragment) {
        override fun canFocusHeaders(): Boolean {
            return fragment.isDataEmpty()
        }

        override val isScrolling: Boolean
            get() = fragment.isScrolling()

        override fun handleKeyDown(keyCode: Int): Boolean {
            return fragment.shouldInterceptKey(keyCode)
        }
    }
}
